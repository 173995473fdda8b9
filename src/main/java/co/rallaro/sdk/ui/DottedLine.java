/*
 * Draws a vertical line of round dots down the horizontal centre of the view. The dot colour is
 * the accent colour, or the theme's colour when the SDK UI theme is branded. The paint is built
 * once in init, which every constructor calls, and onDraw only strokes a line with it.
 */
package co.rallaro.sdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.util.AttributeSet;
import android.view.View;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.ProxySDKUITheme;
import co.rallaro.sdk.R;

public class DottedLine extends View {

    private Paint mPaint;

    public DottedLine(Context context) {
        super(context);
        init();
    }

    public DottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DottedLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Resources res = getResources();
        mPaint = new Paint();
        // Starts from the library accent. It is replaced only when the theme mode is BRANDED and
        // the theme colour is nonzero.
        int accent = res.getColor(R.color.accent);

        ProxySDKUITheme uiTheme = ProxySDK.getUITheme();
        if (uiTheme.getMode().equals(ProxySDKUITheme.ProxySDKUIThemeMode.BRANDED)) {
            if (uiTheme.getColor() != 0) {
                // The theme's colour value is used as a colour resource id, not as a colour
                // itself.
                accent = res.getColor(uiTheme.getColor());
            }
        }

        mPaint.setColor(accent);
        int dashSize = res.getDimensionPixelSize(R.dimen.divider_size_vert);
        int dashSpacing = res.getDimensionPixelSize(R.dimen.divider_gap_vert);
        mPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // Each dot is a circle whose radius equals the divider size in pixels, centred on the path
        // origin.
        path.addCircle(0,0,dashSize, Path.Direction.CW);
        // The circle is stamped every dashSpacing pixels along the line, starting at phase 0.
        // ROTATE turns each stamp to follow the line, which leaves a circle unchanged. For
        // example, a spacing of 8 puts dot centres at 0, 8, 16 and so on.
        PathDashPathEffect effect = new PathDashPathEffect(path, dashSpacing , 0, PathDashPathEffect.Style.ROTATE);
        mPaint.setPathEffect(effect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division picks the x position. A width of 11 gives x = 5, and the line runs from
        // the top of the view to its height.
        canvas.drawLine(getWidth()/2, 0, getWidth()/2, getHeight(), mPaint);
    }
}
