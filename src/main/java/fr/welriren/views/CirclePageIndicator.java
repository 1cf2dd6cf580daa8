/*
 * Draws the page dots for a carousel. setViewPager binds a pager and takes over its page listener.
 * onMeasure and onDraw read the page count from the pager's adapter each time they run, and
 * mCurrentPage, moved by onPageSelected or setCurrentItem, picks the coloured dot. Within this
 * class only setViewPager and notifyDataSetChanged request a new measure, so notifyDataSetChanged
 * must be called after the adapter's size changes.
 */
package fr.welriren.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import fr.welriren.R;
import fr.welriren.utils.PageIndicator;

/**
 * One dot per page of the bound ViewPager, the current page's dot in a distinct colour. Once
 * bound it is the pager's page listener and forwards every page event to the listener given to
 * setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * Not bounded by the page count; a value outside 0 to count - 1 colours no dot.
	 */
	private int mCurrentPage;
	private float mRadius;
	private Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPaintCurrent = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Four density-independent pixels, for example 8 px at density 2.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaintPage.setColor(getResources().getColor(R.color.grey_lnv_light));
		mPaintCurrent.setColor(getResources().getColor(R.color.blue));
	}

	private int getPageCount() {
		return mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// Dots are 2 radii wide with 1 radius between them, centred in the view.
		float step = 3 * mRadius;
		float dotsWidth = count * step - mRadius;
		// Worked example with radius 8, 5 pages and a 300 px width without padding: the step is
		// 24, dotsWidth is 5 * 24 - 8 = 112, and the first centre is (300 - 112) / 2 + 8 = 102.
		// The centres run from 102 to 198, and the dots span 94 to 206.
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - dotsWidth) / 2 + mRadius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * step, y, mRadius, i == mCurrentPage ? mPaintCurrent : mPaintPage);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// This is the same span as dotsWidth in onDraw, rounded up, so the dots fit when the
		// parent allows this size.
		int width = getPaddingLeft() + getPaddingRight() + (count > 0 ? (int) Math.ceil(count * 3 * mRadius - mRadius) : 0);
		int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * mRadius);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// The pager keeps a single listener here, so one set on it earlier is replaced; other
		// listeners must go through this indicator's setOnPageChangeListener. A null view throws.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(item);
		}
		// The page is recorded even before a pager is bound.
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// The page count may have changed, and with it the width the dots need.
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
