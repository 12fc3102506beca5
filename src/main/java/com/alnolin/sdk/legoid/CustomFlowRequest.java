package com.alnolin.sdk.legoid;

import android.net.Uri;

@b.m(a = {1, 1, 11}, b = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B)\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\n\b\u0002\u0010\b\u001a\u0004\u0018\u00010\t\u00a2\u0006\u0002\u0010\nJ\b\u0010\u000b\u001a\u00020\fH\u0016J\u0014\u0010\r\u001a\u00020\f*\u00020\u00052\u0006\u0010\u0002\u001a\u00020\u0003H\u0002R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", c = {"Lcom/alnolin/sdk/legoid/CustomFlowRequest;", "Lcom/alnolin/sdk/legoid/CustomRequest;", "customFlowType", "Lcom/alnolin/sdk/legoid/CustomFlowType;", "legoIdConfig", "Lcom/alnolin/sdk/legoid/LegoIdConfiguration;", "redirectUri", "Lcom/alnolin/sdk/legoid/RedirectUri;", "oneTimeToken", "", "(Lcom/alnolin/sdk/legoid/CustomFlowType;Lcom/alnolin/sdk/legoid/LegoIdConfiguration;Lcom/alnolin/sdk/legoid/RedirectUri;Ljava/lang/String;)V", "toUri", "Landroid/net/Uri;", "getFlowUri", "legoid_release"})
public final class CustomFlowRequest implements CustomRequest {
    private final LegoIdConfiguration legoIdConfig;
    private final RedirectUri redirectUri;
    private final CustomFlowType customFlowType;
    private final String oneTimeToken;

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
            case 6:
                uri = Uri.EMPTY;
                b.f.b.j.a(uri, "Uri.EMPTY");
                break;
            default:
                throw new b.n();
        }
        return uri;
    }

    @Override
    public Uri toUri() {
        Uri.Builder builder = getFlowUri(this.legoIdConfig, this.customFlowType).buildUpon().appendQueryParameter("clientid", this.legoIdConfig.getClientId()).appendQueryParameter("appContext", String.valueOf(this.legoIdConfig.getAppContext())).appendQueryParameter("adultexperience", String.valueOf(this.legoIdConfig.getAdultExperience())).appendQueryParameter("culture", this.legoIdConfig.getCulture()).appendQueryParameter("hideCloseButton", String.valueOf(true)).appendQueryParameter("refresh", String.valueOf(this.customFlowType == CustomFlowType.EDIT_ACCOUNT || this.customFlowType == CustomFlowType.VPC)).appendQueryParameter("returnUrl", this.redirectUri.getUrl());
        String oneTimeToken = this.oneTimeToken;
        if (oneTimeToken != null) {
            builder.encodedFragment(oneTimeToken);
        }
        Uri uri = builder.build();
        b.f.b.j.a(uri, "builder.build()");
        return uri;
    }

    // Default-arguments constructor: bit 8 of the mask means no one-time token was passed.
    public /* synthetic */ CustomFlowRequest(CustomFlowType customFlowType, LegoIdConfiguration legoIdConfiguration, RedirectUri redirectUri, String oneTimeToken, int mask, b.f.b.g marker) {
        this(customFlowType, legoIdConfiguration, redirectUri, (mask & 8) != 0 ? null : oneTimeToken);
    }

    public CustomFlowRequest(CustomFlowType customFlowType, LegoIdConfiguration legoIdConfiguration, RedirectUri redirectUri, String oneTimeToken) {
        b.f.b.j.b(customFlowType, "customFlowType");
        b.f.b.j.b(legoIdConfiguration, "legoIdConfig");
        b.f.b.j.b(redirectUri, "redirectUri");
        this.customFlowType = customFlowType;
        this.legoIdConfig = legoIdConfiguration;
        this.redirectUri = redirectUri;
        this.oneTimeToken = oneTimeToken;
    }
}
