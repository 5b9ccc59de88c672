// Stand-in for com.hbb20.countrypicker.DataBinderMapperImpl (the data-binding mapper of the
// android-country-picker library, which is not on the class path). None of that library's layouts
// is inflated by the app, so this mapper knows no layouts: the adapters library's stand-in serves.
package com.hbb20.countrypicker;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
