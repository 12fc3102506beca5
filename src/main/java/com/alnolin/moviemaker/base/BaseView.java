/*
 * Declares the view contract presenters use: supplying an Android Context.
 */
package com.alnolin.moviemaker.base;

import android.content.Context;

public abstract interface BaseView
{
  public abstract Context getContext();
}
