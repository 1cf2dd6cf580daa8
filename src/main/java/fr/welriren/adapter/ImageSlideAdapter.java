/*
 * Builds carousel pages on demand from the list it was given. Each page's ImageView serves as its
 * own key, so adding, matching and removing a page all work on that one view object.
 */
package fr.welriren.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import fr.welriren.items.ArticleItem;

import java.util.List;

/**
 * News carousel: one page per article, showing the article's picture.
 */
public class ImageSlideAdapter extends PagerAdapter {

	private Context mContext;
	private List<ArticleItem> articles;

	public ImageSlideAdapter(Context context, List<ArticleItem> articles) {
		mContext = context;
		this.articles = articles;
	}

	@Override
	public int getCount() {
		// A null list gives an empty carousel instead of failing.
		return articles != null ? articles.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each call makes a new view and pages are not reused, so a page's picture is requested
		// again each time that page comes back.
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// An article without a picture leaves its page empty.
		String picture = articles.get(position).getPictureLink();
		if (!TextUtils.isEmpty(picture)) {
			Picasso.with(mContext).load(picture).into(image);
		}
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
