package com.oblatia.ecobase.data;

/**
 * A view that shows the sign-in state.
 */
public interface ISignView {
}
