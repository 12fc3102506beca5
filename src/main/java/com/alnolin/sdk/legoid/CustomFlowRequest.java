/*
 * Builds the browser URI for one account flow. The flow type picks a base URI from the
 * configuration. Client, culture, display and return-URL query parameters are then appended, and
 * an optional one-time token goes in the fragment. Fields are final, so repeated toUri calls
 * rebuild the URI from the same inputs.
 */
package com.alnolin.sdk.legoid;

import android.net.Uri;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class CustomFlowRequest implements CustomRequest {
    private final LegoIdConfiguration legoIdConfig;
    private final RedirectUri redirectUri;
    private final CustomFlowType customFlowType;
    private final String oneTimeToken;

    /**
     * Picks the base URI through CustomFlowTypeMapping, which turns the enum ordinal into cases 1
     * to 6. An enum value with no entry in that table reads as 0 and falls to the default branch,
     * which throws NoWhenBranchMatchedException.
     */
    private final Uri getFlowUri(LegoIdConfiguration legoIdConfiguration, CustomFlowType customFlowType) {
        Uri uri;
        switch (CustomFlowTypeMapping.$SwitchMap$com$lego$sdk$legoid$CustomFlowType[customFlowType.ordinal()]) {
            case 1:
                uri = legoIdConfiguration.getEditAccountUri();
                break;
            case 2:
                uri = legoIdConfiguration.getUpgradeAccountUri();
                break;
            case 3:
                uri = legoIdConfiguration.getRegisterAccountUri();
                break;
            case 4:
                uri = legoIdConfiguration.getRegisterPlayAccountUri();
                break;
            case 5:
                uri = legoIdConfiguration.getVpcUri();
                break;
            // LOGOUT has no configured page, so its result is only the query string and fragment
            // on an empty URI.
            case 6:
                uri = Uri.EMPTY;
                Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.EMPTY");
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return uri;
    }

    @Override
    public Uri toUri() {
        // The builder encodes each parameter. refresh is true only for EDIT_ACCOUNT and VPC, so
        // REGISTER_ACCOUNT gives refresh=false. hideCloseButton is true for every type.
        Uri.Builder builder = getFlowUri(this.legoIdConfig, this.customFlowType).buildUpon().appendQueryParameter("clientid", this.legoIdConfig.getClientId()).appendQueryParameter("appContext", String.valueOf(this.legoIdConfig.getAppContext())).appendQueryParameter("adultexperience", String.valueOf(this.legoIdConfig.getAdultExperience())).appendQueryParameter("culture", this.legoIdConfig.getCulture()).appendQueryParameter("hideCloseButton", String.valueOf(true)).appendQueryParameter("refresh", String.valueOf(this.customFlowType == CustomFlowType.EDIT_ACCOUNT || this.customFlowType == CustomFlowType.VPC)).appendQueryParameter("returnUrl", this.redirectUri.getUrl());
        String oneTimeToken = this.oneTimeToken;
        // The token is set as an already-encoded fragment. When the token is null there is no
        // fragment, which is the case for every request made by the three-argument constructor.
        if (oneTimeToken != null) {
            builder.encodedFragment(oneTimeToken);
        }
        Uri uri = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(uri, "builder.build()");
        return uri;
    }

    // Without a one-time token.
    public CustomFlowRequest(CustomFlowType customFlowType, LegoIdConfiguration legoIdConfiguration, RedirectUri redirectUri) {
        this(customFlowType, legoIdConfiguration, redirectUri, null);
    }

    /**
     * Only the token may be null; the other three arguments are rejected when null, before any
     * field is set.
     */
    public CustomFlowRequest(CustomFlowType customFlowType, LegoIdConfiguration legoIdConfiguration, RedirectUri redirectUri, String oneTimeToken) {
        Intrinsics.checkParameterIsNotNull(customFlowType, "customFlowType");
        Intrinsics.checkParameterIsNotNull(legoIdConfiguration, "legoIdConfig");
        Intrinsics.checkParameterIsNotNull(redirectUri, "redirectUri");
        this.customFlowType = customFlowType;
        this.legoIdConfig = legoIdConfiguration;
        this.redirectUri = redirectUri;
        this.oneTimeToken = oneTimeToken;
    }
}
