package com.oblatia.ecobase.view.abs;

/**
 * The view side of a presenter.
 */
public interface IBaseView {
}
