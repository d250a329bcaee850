/*
 * Remembers whether a refresh is owed to a Rendering and runs it on demand, holding the Rendering
 * only weakly.
 */
package com.oblatia.pregnancy.plugin.ui;

import java.lang.ref.WeakReference;

public class RefreshHolder
{
  private WeakReference<Rendering> renderingRef;
  private boolean pending;

  public boolean getPending()
  {
    return this.pending;
  }

  public void setPending(boolean pending)
  {
    this.pending = pending;
  }

  public Rendering getRendering()
    {
      return this.renderingRef.get();
    }

  public RefreshHolder(Rendering rendering)
    {
      setRendering(rendering);
    }

  public void setRendering(Rendering rendering)
    {
      this.renderingRef = new WeakReference<>(rendering);
    }

  public void refreshIfPending()
    {
      // Runs render only if a refresh is pending and the target still exists, then clears the
      // flag; if the target was collected, pending stays true.
      if ((this.pending) && (this.renderingRef.get() != null))
      {
        this.renderingRef.get().render();
        this.pending = false;
      }
    }

  public static abstract interface Rendering
  {
    public abstract void render();
  }
}
