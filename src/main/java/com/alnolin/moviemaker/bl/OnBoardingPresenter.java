package com.alnolin.moviemaker.bl;

import android.arch.lifecycle.Lifecycle;

import com.alnolin.moviemaker.base.BasePresenter;
import com.alnolin.moviemaker.view.OnBoardingView;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0003J7\u0010\u0004\u001a\u00020\u00052\n\u0010\u0006\u001a\u0006\u0012\u0002\b\u00030\u00072!\u0010\b\u001a\u001d\u0012\u0004\u0012\u00020\u0002\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u0007\u0012\u0004\u0012\u00020\u00050\t\u00a2\u0006\u0002\b\nH\u0016J\u0018\u0010\u000b\u001a\u00020\u00052\u0006\u0010\f\u001a\u00020\u00022\u0006\u0010\r\u001a\u00020\u000eH\u0016J\u0014\u0010\u000f\u001a\u00020\u00102\n\u0010\u0006\u001a\u0006\u0012\u0002\b\u00030\u0007H\u0016\u00a8\u0006\u0011"}, d2 = {"Lcom/alnolin/moviemaker/bl/OnBoardingPresenter;", "Lcom/alnolin/moviemaker/base/BasePresenter;", "Lcom/alnolin/moviemaker/view/OnBoardingView;", "()V", "addStickyContinuation", "", "continuation", "Lcom/alnolin/moviemaker/bl/StickyContinuation;", "block", "Lkotlin/Function2;", "Lkotlin/ExtensionFunctionType;", "attachView", "view", "viewLifecycle", "Landroid/arch/lifecycle/Lifecycle;", "removeStickyContinuation", "", "app_liveRelease"})
public final class OnBoardingPresenter implements BasePresenter<OnBoardingView> {
    
    @java.lang.Override()
    public void attachView(@org.jetbrains.annotations.NotNull()
    OnBoardingView view, @org.jetbrains.annotations.NotNull()
    Lifecycle viewLifecycle) {
    }
    
    @java.lang.Override()
    public boolean removeStickyContinuation(@org.jetbrains.annotations.NotNull()
    StickyContinuation<?> continuation) {
        return false;
    }
    
    public OnBoardingPresenter() {
        super();
    }
}
