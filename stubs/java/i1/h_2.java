package i1;

import android.widget.ImageView;

/** Stand-in for XPopup's image loader, as the image viewer's caller hands it in: loads a drawable resource. */
public class h_2 {

    public void load(Object source, ImageView into) {
        into.setImageResource((Integer) source);
    }
}
