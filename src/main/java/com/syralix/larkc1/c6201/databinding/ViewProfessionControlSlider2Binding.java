/*
 * Binds the two-ended slider layout: a ProfessionFrequencyRangeSliderView with one EditText for
 * the start value and one for the end value, under a LinearLayout root. Callers inflate through
 * either overload, and both delegate to bind. bind finds the three children in order and throws an
 * exception naming the first one absent, so a returned binding has no null fields.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.ProfessionFrequencyRangeSliderView;

public final class ViewProfessionControlSlider2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProfessionFrequencyRangeSliderView frequencyRangeSlider;

  @NonNull
  public final EditText sliderInputEnd;

  @NonNull
  public final EditText sliderInputStart;

  private ViewProfessionControlSlider2Binding(@NonNull LinearLayout rootView,
      @NonNull ProfessionFrequencyRangeSliderView frequencyRangeSlider,
      @NonNull EditText sliderInputEnd, @NonNull EditText sliderInputStart) {
    this.rootView = rootView;
    this.frequencyRangeSlider = frequencyRangeSlider;
    this.sliderInputEnd = sliderInputEnd;
    this.sliderInputStart = sliderInputStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfessionControlSlider2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfessionControlSlider2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; it is attached below when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_profession_control_slider2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfessionControlSlider2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order is slider, end input, start input; id is set before each search, so if
    // slider_input_end is missing the error names it and the start input is not searched.
    missingId: {
      id = R.id.frequencyRangeSlider;
      // The generic lookup casts to the declared slider type, so a different view class under this
      // id throws ClassCastException.
      ProfessionFrequencyRangeSliderView frequencyRangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (frequencyRangeSlider == null) {
        break missingId;
      }

      id = R.id.slider_input_end;
      EditText sliderInputEnd = ViewBindings.findChildViewById(rootView, id);
      if (sliderInputEnd == null) {
        break missingId;
      }

      id = R.id.slider_input_start;
      EditText sliderInputStart = ViewBindings.findChildViewById(rootView, id);
      if (sliderInputStart == null) {
        break missingId;
      }

      // The constructor lists the end input before the start input, matching the field order;
      // swapping these two arguments would cross the start and end inputs without any error.
      return new ViewProfessionControlSlider2Binding((LinearLayout) rootView, frequencyRangeSlider,
          sliderInputEnd, sliderInputStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
