package com.oblatia.ecobase.model.abs;

/**
 * The data side of a presenter.
 */
public interface AbsModel {
}
