/*
 * Base action for data statements. It holds an SqlClause that is read from and written to the
 * action's XML under an "SQL" child, and it resolves a query executor from that clause. It also
 * refreshes the current page after a change. The subclasses shown fill the clause's groups, then
 * call attachEvents and refreshView from perform. For relational sources the executor is the
 * registered Table with the clause id; otherwise a JsonDataModelSync wraps the data source with
 * that id.
 */
package com.quaberix.flexcoder2.actions.data;

import android.content.Context;

import com.quaberix.flexcoder2.data.Table;
import com.quaberix.flexcoder2.data.TableRegistry;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.managers.DataSourceStore;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;
import com.weltetor.datasource.DataSource;
import com.weltetor.pagetree.ItemFilters;
import com.weltetor.pagetree.PageWalker;
import com.weltetor.query.JsonDataModelSync;
import com.weltetor.query.QueryExecutor;
import com.weltetor.query.QueryType;
import com.weltetor.query.SqlClause;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataAction extends Action
{
    public static final String LOG_TAG = "c";
    SqlClause source = new SqlClause();

    public DataAction(Context context, String type)
    {
        super(context, type);
    }

    @Override
    public void readXml(Node n)
    {
        super.readXml(n);

        // Only the first direct child named "SQL" is read; without one, the clause keeps its
        // initial state.
        Node subNode = findChild(n, "SQL");

        if (subNode != null)
        {
            source.readXml(subNode);
        }
    }

    @Override
    public Element writeXml(Document doc, Element parent)
    {
        Element sub = super.writeXml(doc, parent);
        source.writeXml(doc, sub);
        return sub;
    }

    private Node findChild(Node node, String tag)
    {
        NodeList l = node.getChildNodes();

        // Scans direct children only, not deeper descendants, and returns null when none has the
        // tag.
        for (int i = 0; i < l.getLength(); i++)
        {
            if (l.item(i).getNodeName().equals(tag))
            {
                return l.item(i);
            }
        }
        return null;
    }

    public QueryExecutor attachEvents()
    {
        if (source.getType() == QueryType.RELATIONAL_DB)
            return
                    (Table) TableRegistry.getInstance().findTableById(source.getId());
        else
        {
            DataSource ds = DataSourceStore.getInstance().findDataSourceById(source.getId());

            // An unknown data source id gives null, which callers receive as the executor.
            if (ds == null)
            {
                return null;
            }
            QueryExecutor jex = new JsonDataModelSync(ds);
            return jex;
        }
    }

    public SqlClause getSettings()
    {
        return source;
    }

    protected void refreshView()
    {
        PageContainer pc = MenuPageManager.instance.getCurrentPage();

        // JSON sources refresh the items matched by data-source id. Other sources first stamp the
        // Table's syncTime, then refresh the items matched by type id. Both paths end by
        // invalidating the page.
        if (source.getType() == QueryType.JSON)
        {
            PageWalker.of(pc).apply(ItemFilters.byDataSourceId(source.getId()));
        }
        else
        {
            QueryExecutor exec = attachEvents();

            if (exec instanceof Table)
            {
                Table t = (Table) exec;
                t.syncTime = System.currentTimeMillis();
            }
            PageWalker.of(pc).apply(ItemFilters.byTypeId(source.getId()));
        }
        pc.invalidate();
    }
}
