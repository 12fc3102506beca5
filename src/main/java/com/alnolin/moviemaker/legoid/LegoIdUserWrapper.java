/*
 * Snapshot of a possibly null LEGO ID user with null-safe defaults, plus permission checks against
 * it. The constructor reads authorization, public id, nickname, adult and email-plus flags, using
 * false, a fallback id or an empty name when the user or a value is missing, then derives an auth
 * level from the two flags. hasPermissionToAction still reads the wrapped user's permission map at
 * call time.
 */
package com.alnolin.moviemaker.legoid;

import com.alnolin.sdk.legoid.LegoIdUser;

import java.util.UUID;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LegoIdUserWrapper {
   private final LegoIdAuthLevel authLevel;
   private final boolean authorized;
   private final boolean emailPlusVerified;
   private final boolean adult;
   private final UUID publicUserId;
   private final String nickName;
   private final LegoIdUser legoIdUser;

   /**
    * Not adult and unverified gives ANONYMOUS_ACCOUNT, not adult but verified gives
    * UPGRADED_ACCOUNT, and adult gives ADULT_ACCOUNT whatever the email flag.
    */
   private final LegoIdAuthLevel computeAuthLevel() {
      if(!this.adult && !this.emailPlusVerified) {
         return LegoIdAuthLevel.ANONYMOUS_ACCOUNT;
      } else if(!this.adult && this.emailPlusVerified) {
         return LegoIdAuthLevel.UPGRADED_ACCOUNT;
      } else {
         return this.adult && !this.emailPlusVerified || this.adult && this.emailPlusVerified?LegoIdAuthLevel.ADULT_ACCOUNT:LegoIdAuthLevel.UNKNOWN;
      }
   }

   public final boolean isAuthorized() {
      return this.authorized;
   }

   public final boolean hasPermissionToAction(ProtectedAction action) {
      // A custom check on the action takes the place of the permission lookup.
      Function1<LegoIdUserWrapper, Boolean> customCheck = action.getCustomCheck();
      if(customCheck != null) {
         return customCheck.invoke(this).booleanValue();
      }

      LegoIdUser user = this.legoIdUser;
      boolean permitted = false;
      // A missing or unauthorized user, or a key absent from the map, leaves the result false.
      if(user != null && user.isAuthorized() && user.getPermissions().containsKey(action.getKey())) {
         // String.valueOf turns the stored value into text, so Boolean true becomes "true" and a
         // null entry becomes "null"; for example "GRANTED" or true permit, while "DENIED" or
         // false do not.
         String value = String.valueOf(user.getPermissions().get(action.getKey()));
         if(Intrinsics.areEqual((Object)value, (Object)"true") || Intrinsics.areEqual((Object)value, (Object)"GRANTED")) {
            permitted = true;
         }
      }

      return permitted;
   }

   public final UUID getPublicUserId() {
      return this.publicUserId;
   }

   public final String getNickName() {
      return this.nickName;
   }

   public LegoIdUserWrapper(LegoIdUser legoIdUser) {
      this.legoIdUser = legoIdUser;
      LegoIdUser user = this.legoIdUser;
      this.authorized = user != null?user.isAuthorized():false;
      UUID userId;
      // Without a user the all-zero id is used.
      if(user == null || (userId = user.getPublicUserId()) == null) {
         userId = new UUID(0L, 0L);
      }

      this.publicUserId = userId;
      String name;
      if(user == null || (name = user.getNickName()) == null) {
         name = "";
      }

      this.nickName = name;
      this.adult = user != null?user.isAdult():false;
      this.emailPlusVerified = user != null?user.isEmailPlusVerified():false;
      this.authLevel = this.computeAuthLevel();
   }
}
