// Stand-in for the framework's YaliChainableController.
package com.zoho.yali.core.view.uicontrol.chain;

import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.core.view.DSContext;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;

/**
 * A controller in a view's chain: it validates the view's config and customises its view model.
 */
public abstract class YaliChainableController {
    private final UicontrolConfig uiControlConfig;

    protected YaliChainableController(UicontrolConfig uiControlConfig) {
        this.uiControlConfig = uiControlConfig;
    }

    public UicontrolConfig uiControlConfig() {
        return uiControlConfig;
    }

    public abstract ViewModel getCustomisedViewModel(ViewModel viewModel, DSContext dsContext);

    public abstract boolean validate(ViewContext viewContext);
}
