// Stand-in for CircleIndicator (me.relex): one dot per page of a ViewPager; the current page's is opaque.
package me.relex.circleindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CircleIndicator extends LinearLayout {
    private ViewPager mViewPager;
    private int mDrawableRes;

    /**
     * The attribute set goes only to LinearLayout: the library's own dot size, margin, drawable
     * and animator attributes are not read, so dots are always 8dp with 4dp margins, unlike the
     * library.
     */
    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setDrawableCircle(int drawableRes) {
        mDrawableRes = drawableRes;
        createDots();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        createDots();
    }

    private void createDots() {
        removeAllViews();
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (8 * density);
        int margin = (int) (4 * density);
        for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            if (mDrawableRes != 0) {
                dot.setImageResource(mDrawableRes);
            } else {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(Color.WHITE);
                dot.setImageDrawable(circle);
            }
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        select(mViewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }
}
