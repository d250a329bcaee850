package com.oblatia.ecomain.presenter.view;

/**
 * A part of a channel list page (its view set-up); the pages implement it with their own steps.
 */
public interface IViewInit {
}
