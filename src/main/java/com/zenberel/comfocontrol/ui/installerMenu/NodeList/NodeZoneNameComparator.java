/*
 * Orders nodes by their product description, resolved to text with the fragment's context,
 * ignoring case.
 */
package com.zenberel.comfocontrol.ui.installerMenu.NodeList;

import app.device.Node;

import app.util.ResourceResolver;

import java.util.Comparator;

public final class NodeZoneNameComparator implements Comparator
{
    public final NodeZoneListFragment fragment;

    @Override
    public final int compare(Object obj, Object obj1)
    {
        Node node = (Node)obj;
        Node node1 = (Node)obj1;
        // Both names are resolved again on each comparison. The raw Comparator casts to Node, so
        // any other element type throws ClassCastException.
        String s = ResourceResolver.resolveString(node.getProductId().description(), fragment.getContext());
        String s1 = ResourceResolver.resolveString(node1.getProductId().description(), fragment.getContext());
        return s.compareToIgnoreCase(s1);
    }

    public NodeZoneNameComparator(NodeZoneListFragment nodezonelistfragment)
    {
        super();
        fragment = nodezonelistfragment;
    }
}
