package com.dalrarel.pastiche;

/**
 * Ids of the data binding variables, as the binding Impls pass them to notifyPropertyChanged and
 * setVariable. _all stands for every property of an observed object.
 */
public class BR {
  public static final int _all = 0;

  public static final int artwork = 1;

  public static final int filter = 4;

  public static final int infoData = 5;

  public static final int item = 6;

  public static final int style = 8;

  public static final int viewModel = 10;
}
