package com.dalvaren.dao;

/**
 * A drawer row: its title, the url it opens and its icon.
 */
public class ItemMenu {

	private final String titre;
	private final String url;
	private final int icon;

	public ItemMenu(String titre, String url, int icon) {
		this.titre = titre;
		this.url = url;
		this.icon = icon;
	}

	public String getTitre() {
		return titre;
	}

	public String getUrl() {
		return url;
	}

	public int getIcon() {
		return icon;
	}

	/**
	 * Package whose store page opens when the url's app is missing: the menu's own screens have
	 * none.
	 */
	public String getStore() {
		return null;
	}
}
