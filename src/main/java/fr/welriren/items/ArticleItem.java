package fr.welriren.items;

/**
 * One news article as the feeds give it. The content is the full text shown on the article
 * screen; the description is the feed's short summary.
 */
public class ArticleItem {

	/**
	 * id and description have no getters. The screens show title, date, content and picture.
	 */
	private String id;
	private String title;
	private String content;
	private String date;
	private String description;
	/**
	 * May be null or empty. The carousel then leaves that article's page blank.
	 */
	private String pictureLink;

	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPictureLink() {
		return pictureLink;
	}
	public void setPictureLink(String pictureLink) {
		this.pictureLink = pictureLink;
	}
}
