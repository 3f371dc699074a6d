package com.quaberix.flexcoder2.items.list;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.XmlPage;
import com.quaberix.flexcoder2.managers.SequenceCounter;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;
import com.weltetor.core2.Column;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Adapter of GroupListItem. Each holder builds its own normal and selected page from the list's
 * template (LAYOUTS SUBOBJECTS); binding reads the template data (DATA SUBOBJECTS) the list has
 * then into the items on both pages and binds the row to them. The row at focusedPosition shows
 * its selected page.
 */
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ItemViewHolder> {
	public int focusedPosition = -1;

	private Vector<Column> rows;
	private Node dataNode;
	private Node templateNode;
	private int itemSpacing;
	private boolean hasMore;
	private int maxItemSize;
	private String horizontalAlignment;
	private String verticalAlignment;

	public GroupListAdapter(Vector<Column> rows, Node dataNode, Node templateNode, int itemSpacing, boolean hasMore,
			int maxItemSize, String horizontalAlignment, String verticalAlignment) {
		this.rows = rows;
		this.dataNode = dataNode;
		this.templateNode = templateNode;
		this.itemSpacing = itemSpacing;
		this.hasMore = hasMore;
		this.maxItemSize = maxItemSize;
		this.horizontalAlignment = horizontalAlignment;
		this.verticalAlignment = verticalAlignment;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setDataNode(Node dataNode) {
		this.dataNode = dataNode;
	}

	public void setItems(Vector<Column> rows) {
		this.rows = rows;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return rows != null ? rows.size() : 0;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemViewHolder holder = new ItemViewHolder(new RelativeLayout(parent.getContext()));
		holder.readTemplate(templateNode);
		holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(holder.normalPage.width + itemSpacing, holder.normalPage.height + itemSpacing));
		return holder;
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		Column row = rows.elementAt(position);
		holder.readData(dataNode);
		holder.bindItems(holder.normalPage, row);
		holder.bindItems(holder.selectedPage, row);
		if (position == focusedPosition) {
			holder.showSelectedPage();
		} else {
			holder.showNormalPage();
		}
	}

	/**
	 * One list row: its view and the two pages shown in it.
	 */
	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public XmlPage normalPage, selectedPage;

		public ItemViewHolder(RelativeLayout view) {
			super(view);
			normalPage = createPage();
			selectedPage = createPage();
		}

		private XmlPage createPage() {
			XmlPage page = new XmlPage(BaseItem.appContext, 0);
			MenuPageManager.instance.removePage(page);
			page.setDefaultFocus(null);
			return page;
		}

		/**
		 * Creates the template items as XmlPage.loadLayouts does: "NormalPage"/"SelectedPage" is the
		 * root layout of that page, "Normal"/"Selected" an item on it.
		 */
		void readTemplate(Node template) {
			if (template != null) {
				NodeList nodes = template.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node node = nodes.item(i);
					int id = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo,
							Integer.parseInt(node.getAttributes().getNamedItem("Id").getNodeValue()));
					int relId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo,
							Integer.parseInt(node.getAttributes().getNamedItem("RelativeLayoutId").getNodeValue()));
					String type = node.getAttributes().getNamedItem("Type").getNodeValue();
					String mode = node.getAttributes().getNamedItem("SubObjectMode").getNodeValue();
					XmlPage page = mode.startsWith("Selected") ? selectedPage : normalPage;
					BaseItem item = page.createWidget(id, type, node);
					if (item != null) {
						item.setRelativeLayoutId(relId);
						item.label = node.getAttributes().getNamedItem("Name").getNodeValue();
						item.readXml(node);
					}
				}
			}
			sizePage(normalPage);
			sizePage(selectedPage);
		}

		/**
		 * Reads the template data into the items as XmlPage.loadData does.
		 */
		void readData(Node data) {
			if (data != null) {
				NodeList nodes = data.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node node = nodes.item(i);
					int id = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo,
							Integer.parseInt(node.getAttributes().getNamedItem("Id").getNodeValue()));
					BaseItem item = normalPage.findChildById(id);
					if (item == null) {
						item = selectedPage.findChildById(id);
					}
					if (item != null) {
						item.readXml2(node);
					}
				}
			}
		}

		// The page takes the size of its root layout, placed at the page origin.
		private void sizePage(XmlPage page) {
			page.relativeLayout.refreshGeometry();
			page.setBounds2(0, 0, page.relativeLayout.width, page.relativeLayout.height);
			page.relativeLayout.setBounds2(0, 0, page.width, page.height);
		}

		/**
		 * Each item of the page gets the row and then fires its onLoad event.
		 */
		void bindItems(XmlPage page, Column row) {
			for (int i = 0; i < page.children.size(); i++) {
				BaseItem item = page.children.elementAt(i);
				item.setLineType(row);
				item.performEvent(EventBinding.ON_LOAD);
			}
		}

		public void showNormalPage() {
			normalPage.layoutChildren((RelativeLayout) itemView, true);
		}

		/**
		 * A selected page holding only its root layout has nothing to show, so the normal page
		 * stays.
		 */
		public void showSelectedPage() {
			if (selectedPage.getItemSize() > 1) {
				selectedPage.layoutChildren((RelativeLayout) itemView, true);
			} else {
				showNormalPage();
			}
		}
	}
}
