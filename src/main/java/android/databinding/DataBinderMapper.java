package android.databinding;

import android.view.View;

import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.binding.CardBinding;
import com.cytemex.m.funkyprints.binding.CardSizeBinding;

/**
 * Maps the app's data-binding layouts to their binding classes (data binding generates this class
 * into the app).
 */
class DataBinderMapper {

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_card_size_and_quantity)
            return new CardBinding(component, view);
        if (layoutId == R.layout.activity_print_size_quantity)
            return new CardSizeBinding(component, view);
        return null;
    }
}
