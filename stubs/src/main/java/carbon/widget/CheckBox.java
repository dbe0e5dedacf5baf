// Stands in for the Carbon UI library: the view of this name with a rounded, clipping outline.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBox extends android.widget.CheckBox {

  public CheckBox(Context context) {
    super(context);
  }

  public CheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setCornerRadius(float radius) {
    Corners.round(this, radius);
  }
}
