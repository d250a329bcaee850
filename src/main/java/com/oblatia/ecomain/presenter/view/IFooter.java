package com.oblatia.ecomain.presenter.view;

/**
 * A part of a channel list page (its footer); the pages implement it with their own steps.
 */
public interface IFooter {
}
