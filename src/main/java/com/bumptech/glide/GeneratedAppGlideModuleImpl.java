/*
 * Excludes no modules and makes every request manager a MovieRequestManager, built through its
 * constructor reference from the arguments Glide's factory passes.
 */
package com.bumptech.glide;

import com.alnolin.moviemaker.ui.controls.MovieRequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would generate for the app: Glide looks this class up by name
 * and builds its request managers with the factory below, so Glide.with hands out the app's
 * MovieRequestManager (GlideProvider relies on that).
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // MovieRequestManager needs a constructor that matches the factory's parameters, or this
        // reference does not compile.
        return MovieRequestManager::new;
    }
}
