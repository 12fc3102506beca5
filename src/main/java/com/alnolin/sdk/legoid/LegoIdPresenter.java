/*
 * Launches account screens for a result and manages sign-in state through the AppAuthManager. Most
 * flows wrap their data in a CustomRequest, which startForResult turns into an Intent through a
 * CustomFlowService and starts with the caller's request code. Edit and login instead go through
 * RegisterActivity with a mode string. Upgrade first asks for a one-time token and opens its flow
 * only once the token arrives. Logout opens its screen and then clears the stored auth state.
 */
package com.alnolin.sdk.legoid;

import android.app.Activity;
import android.app.Application;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class LegoIdPresenter {

    private final LegoIdConfiguration legoIdConfiguration;
    private final AppAuthManager appAuthManager;
    /**
     * Built once in the constructor from the app and the AppAuthManager's configuration, and
     * shared by every flow that goes through startForResult.
     */
    private CustomFlowService customFlowService;

    public LegoIdPresenter(LegoIdConfiguration legoIdConfiguration, AppAuthManager appAuthManager, Application application) {
        Intrinsics.checkParameterIsNotNull(legoIdConfiguration, "legoIdConfiguration");
        Intrinsics.checkParameterIsNotNull(appAuthManager, "appAuthManager");
        Intrinsics.checkParameterIsNotNull(application, "application");
        this.legoIdConfiguration = legoIdConfiguration;
        this.appAuthManager = appAuthManager;
        this.customFlowService = new CustomFlowService(
                application,
                appAuthManager.getAppAuthConfiguration()
        );
    }

    public final void presentEditAccount(@NotNull Activity activity, int requestCode) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        RegisterActivity.Companion.startActivityForResult(activity, "none", requestCode, null);
    }

    public final void presentUpgradeAccount(@NotNull Activity activity, int requestCode, @NotNull OnOneTimeTokenFailed onOneTimeTokenFailed) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(onOneTimeTokenFailed, "onOneTimeTokenFailed");
        presentActionWithOneTimeToken(activity, requestCode, CustomFlowType.UPGRADE_ACCOUNT, onOneTimeTokenFailed);
    }

    public final void logout(@NotNull Activity activity, int requestCode) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        startForResult(new LogoutRequest(
                appAuthManager.getRedirectUri(),
                appAuthManager.getIdToken(),
                appAuthManager.getLogoutUri()), activity, requestCode
        );
        // The id token has already been read into the LogoutRequest above, so clearing here is
        // safe for the request. The clear runs as soon as the activity is started, before the
        // logout screen returns any result.
        clearAuthState();
    }

    public final void presentRegisterAccount(@NotNull Activity activity, int requestCode) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        startForResult(new CustomFlowRequest(
                CustomFlowType.REGISTER_ACCOUNT,
                legoIdConfiguration,
                appAuthManager.getRedirectUri()), activity, requestCode
        );
    }

    /**
     * Same as presentRegisterAccount except that it sends the REGISTER_PLAY_ACCOUNT flow type.
     */
    public final void presentRegisterLifeAccount(@NotNull Activity activity, int requestCode) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        startForResult(new CustomFlowRequest(
                CustomFlowType.REGISTER_PLAY_ACCOUNT,
                legoIdConfiguration,
                appAuthManager.getRedirectUri()), activity, requestCode
        );
    }

    public final void presentLogin(@NotNull Activity activity, int requestCode) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        RegisterActivity.Companion.startActivityForResult(activity, "login", requestCode, null);
    }

    /**
     * Answers only from the AppAuthManager's state, so it reports false right after logout or
     * clearAuthState.
     */
    public final boolean isAuthorized() {
        return appAuthManager.isAuthorized();
    }

    public final void clearAuthState() {
        appAuthManager.clearAuthState();
    }

    // Obtains a one-time token first, then opens the custom flow carrying it.
    private void presentActionWithOneTimeToken(
            Activity activity,
            int requestCode,
            CustomFlowType customFlowType,
            OnOneTimeTokenFailed onOneTimeTokenFailed
    ) {
        // Asynchronous: this method returns before any screen opens, and the captured activity and
        // request code are used later in whichever callback fires.
        appAuthManager.authorizeWithOneTimeToken(new AppAuthManager.OneTimeTokenListener() {
            @Override
            public void onOneTimeTokenReady(String oneTimeToken) {
                // Unlike the other custom flows, this request also carries the one-time token.
                startForResult(new CustomFlowRequest(
                        customFlowType,
                        legoIdConfiguration,
                        appAuthManager.getRedirectUri(),
                        oneTimeToken
                ), activity, requestCode);
            }

            @Override
            public void onError(Object error) {
                // The error is logged and then passed unchanged to the caller's listener, and no
                // activity is started.
                SdkServices.Companion.getLogger().error("LegoIdPresenter",
                        "presentActionWithOneTimeToken onError: " + error
                );
                onOneTimeTokenFailed.onError(error);
            }
        });
    }

    /**
     * Every CustomRequest-based flow ends here, so the intent is always built by customFlowService
     * and delivered to the caller's onActivityResult with the given request code.
     */
    private void startForResult(
            CustomRequest customRequest,
            Activity activity,
            int requestCode
    ) {
        activity.startActivityForResult(
                customFlowService.getCustomFlowIntent(customRequest),
                requestCode
        );
    }
}
