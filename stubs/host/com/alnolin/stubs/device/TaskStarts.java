/*
 * Stand-in for the device's activity manager starting a whole task stack at once (Context.startActivities,
 * as android.app.TaskStackBuilder calls it): Robolectric's instrumentation records the activities an app
 * starts one by one, but drops those started together for a user. Here each of them is recorded in order,
 * bottom of the stack first, as if started one by one. A test installs it with @Config(shadows = TaskStarts.class).
 */
package com.alnolin.stubs.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

@Implements(Instrumentation.class)
public class TaskStarts extends ShadowInstrumentation {
    @Implementation
    protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target,
            Intent[] intents, Bundle options, int userId) {
        execStartActivities(who, contextThread, token, target, intents, options);
        // Always reports success and ignores userId, whereas the device starts the activities as
        // that user and can return a failure.
        return ActivityManager.START_SUCCESS;
    }
}
