/*
 * Exposes the search screen's nine views as public fields for code that holds the binding, and
 * declares the SearchActivity variable a subclass binds. The constructor takes views the subclass
 * has already found and cast. It passes the component, root and observed-slot count to
 * ViewDataBinding and stores the views as given.
 */
package com.obrotix.android.android_aio_lite.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class SearchActivityBinding extends androidx.databinding.ViewDataBinding {
  // views
  @NonNull
  public final talvovio.view.custom.CustomImageView backButton;
  @NonNull
  public final android.widget.TextView titleText;
  @NonNull
  public final talvovio.view.custom.CustomImageView searchIcon;
  @NonNull
  public final android.widget.TextView clearText;
  @NonNull
  public final talvovio.view.custom.CustomImageView clearIcon;
  @NonNull
  public final talvovio.view.gridview.IrregularGridView resultGrid;
  @NonNull
  public final android.widget.LinearLayout resultContainer;
  @NonNull
  public final android.widget.ListView resultList;
  @NonNull
  public final android.widget.EditText searchInput;
  // variables
  @Bindable
  protected com.activity.main.search.SearchActivity searchActivity;

  /**
   * _localFieldCount is the number of observable objects the subclass watches. Each view must
   * already be cast to the type of its field.
   */
  protected SearchActivityBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
      , talvovio.view.custom.CustomImageView backButton, android.widget.TextView titleText,
      talvovio.view.custom.CustomImageView searchIcon, android.widget.TextView clearText,
      talvovio.view.custom.CustomImageView clearIcon, talvovio.view.gridview.IrregularGridView resultGrid,
      android.widget.LinearLayout resultContainer, android.widget.ListView resultList,
      android.widget.EditText searchInput) {
      // Each view field is final and assigned once here, so the views stay fixed for the life of
      // the binding.
      super(_bindingComponent, _root, _localFieldCount);
      this.backButton = backButton;
      this.titleText = titleText;
      this.searchIcon = searchIcon;
      this.clearText = clearText;
      this.clearIcon = clearIcon;
      this.resultGrid = resultGrid;
      this.resultContainer = resultContainer;
      this.resultList = resultList;
      this.searchInput = searchInput;
  }

  /**
   * The subclass reads the stored activity each time it binds and when a click or text edit
   * arrives.
   */
  public abstract void setSearchActivity(@Nullable com.activity.main.search.SearchActivity searchActivity);

}
