package com.alnolin.moviemaker.manager;

import android.app.Application;

/**
 * Interim only: Robolectric takes a "Test" + Application class before the manifest's one. The manifest's
 * ApplicationState is written with the app graph, which needs every screen to compile; until it lands this
 * plain Application lets the tests run. It is deleted when ApplicationState joins the build.
 */
public class TestApplicationState extends Application {
}
