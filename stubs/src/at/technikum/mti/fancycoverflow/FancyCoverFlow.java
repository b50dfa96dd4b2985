// Stand-in for FancyCoverFlow's at.technikum.mti.fancycoverflow.FancyCoverFlow (not served): a
// plain android.widget.Gallery, a horizontally scrolling row of the adapter's views with the
// centred one selected. It does no cover-flow transformation of the items.
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class FancyCoverFlow extends Gallery {

  public FancyCoverFlow(Context context) {
    super(context);
  }

  public FancyCoverFlow(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
