package com.alnolin.moviemaker.legoid;

import com.alnolin.sdk.legoid.LegoIdUser;

import java.util.UUID;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
   mv = {1, 1, 13},
   d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0018\u001a\u00020\u0015H\u0002J\u000e\u0010\u0019\u001a\u00020\n2\u0006\u0010\u001a\u001a\u00020\u001bR\u0013\u0010\u0005\u001a\u0004\u0018\u00010\u00068F\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u000b\u001a\u00020\n\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0011\u0010\r\u001a\u00020\n\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\fR\u0010\u0010\u0002\u001a\u0004\u0018\u00010\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u000e\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\bR\u0011\u0010\u0010\u001a\u00020\u0011\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0013R\u0011\u0010\u0014\u001a\u00020\u0015\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0017\u00a8\u0006\u001c",
   d2 = {"Lcom/alnolin/moviemaker/legoid/LegoIdUserWrapper;", "", "legoIdUser", "Lcom/alnolin/sdk/legoid/LegoIdUser;", "(Lcom/alnolin/sdk/legoid/LegoIdUser;)V", "accessToken", "", "getAccessToken", "()Ljava/lang/String;", "isAdult", "", "isAuthorized", "()Z", "isEmailPlusVerified", "nickName", "getNickName", "publicUserId", "Ljava/util/UUID;", "getPublicUserId", "()Ljava/util/UUID;", "userAuthLevel", "Lcom/alnolin/moviemaker/legoid/LegoIdAuthLevel;", "getUserAuthLevel", "()Lcom/alnolin/moviemaker/legoid/LegoIdAuthLevel;", "getAuthLevel", "hasPermissionToAction", "action", "Lcom/alnolin/moviemaker/legoid/ProtectedAction;", "app_liveRelease"}
)
public final class LegoIdUserWrapper {
   private final LegoIdAuthLevel authLevel;
   private final boolean authorized;
   private final boolean emailPlusVerified;
   private final boolean adult;
   private final UUID publicUserId;
   private final String nickName;
   private final LegoIdUser legoIdUser;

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
      if(user != null && user.isAuthorized() && user.getPermissions().containsKey(action.getKey())) {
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
