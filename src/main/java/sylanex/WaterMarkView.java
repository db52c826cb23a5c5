/*
 * Draws a grid of semi-transparent grey text over the view as a watermark; setWaterName swaps the
 * text and calls invalidate to redraw it.
 */
package sylanex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.bridario.live.rongcloud.util.DensityUtil;

public class WaterMarkView extends View{

    private String mWaterName = "职行力";

    public WaterMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WaterMarkView(Context context, String name) {
        super(context);
        mWaterName = name;
    }

    /**
     * 在有背景图或者颜色的图层上进行绘制，否则背景透明，水印看不见。
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(Color.argb(0x7F, 0x99, 0x99, 0x99));//第一个参数为透明度,.
        paint.setTextSize(DensityUtil.sp2px(getContext(), 7));//单位是像素
        paint.setStrokeWidth(1);


        canvas.save();  // save
        // The canvas is rotated about the view centre, then scaled by 2, so the following
        // translate of -200 moves 400 pixels on screen and lets the grid cover the rotated
        // corners.
        canvas.rotate(-30, getWidth()/2f, getHeight()/2f);//图片的中心点，设置这个后面的平移才好弄坐标。
        canvas.scale(2f,2f);
        canvas.translate(-200, -200);

        final float lineSpace = paint.measureText(mWaterName);
        Log.i("waternamelength",""+lineSpace);
        final int row_num = 10;
        final int column_num = 10;

        // Rows use the view height split into ten; for example, a height of 1000 gives baselines
        // at 100 to 900, nine rows, since i starts at 1.
        final int row_space = getHeight() / row_num;
        final int column_space = 150;

        for (int i = 1; i < row_num; i++) {

                for (int j = 0; j < column_num; j++) {
                    // Each column step is the text width plus 150; with a 40-unit text width, x
                    // runs −50, 140, 330 and so on, all in scaled units.
                    canvas.drawText(mWaterName, -50 + (column_space+lineSpace) * j, row_space * i , paint);
                }



        }
        canvas.restore();

    }

    public void setWaterName(String waterName) {
        mWaterName = waterName;
        invalidate();
    }

}
