package com.brilatix.core.modules.presenter;

import com.brilatix.core.modules.view.BaseView;

import java.util.List;

/**
 * Presenter lifecycle: bind a view, unbind it, react to view creation, and load texts for keys.
 * (Java, so that Kotlin presenters may take the keys as List or MutableList, nullable or not.)
 */
public interface BasePresenter {

    <ViewType extends BaseView> void bindView(ViewType view);

    void unbindView();

    void onViewCreated();

    /**
     * The keys whose texts the presenter loads.
     */
    void loadLocalization(List<String> keys);
}
