package com.melverix;

public final class R$styleable {
  public static final int[] TwoWayView = new int[] {
    android.R.attr.orientation, 
    android.R.attr.listSelector, 
    android.R.attr.drawSelectorOnTop, 
    android.R.attr.choiceMode
  };
}
