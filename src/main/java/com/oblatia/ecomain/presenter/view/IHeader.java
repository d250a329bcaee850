package com.oblatia.ecomain.presenter.view;

/**
 * A part of a channel list page (its header); the pages implement it with their own steps.
 */
public interface IHeader {
}
