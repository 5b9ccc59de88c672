/*
 * Turns Android layout resource ids into data-binding objects, and names bindable properties by
 * id. A layout id first goes through INTERNAL_LAYOUT_ID_LOOKUP to a small local constant. The root
 * view's tag string then picks the concrete binding class, and that tag is also what tells layout
 * variants apart, such as the sw600dp home screen. getLayoutId goes the other way, from tag string
 * to resource id, through InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup.
 * collectDependencies returns two further mappers so that layouts from those libraries can be
 * resolved as well. Each table is filled in a static initializer when its class is loaded.
 */
package com.zenberel.comfocontrol;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BootloaderNodeRowBinding;
import app.binding.DashboardBoostBindingImpl;
import app.binding.DashboardControlBindingImpl;
import app.binding.DashboardFullBindingImpl;
import app.binding.GatewayRowBinding;
import app.binding.HostInfoItemBinding;
import app.binding.ItemSimpleRowBinding;
import app.binding.ItemTextBinding;
import app.binding.LabelTextBindingImpl;
import app.binding.LinearBinding;
import app.binding.LinearContainerFourBinding;
import app.binding.LinearContainerOneBinding;
import app.binding.LinearContainerThreeBinding;
import app.binding.LinearContainerTwoBinding;
import app.binding.LinearTitleValueBinding;
import app.binding.NormalNodeRowBinding;
import app.binding.ProgressRowBinding;
import app.binding.RelativeTitleValueBinding;
import app.binding.ScheduleItemCheckBindingImpl;
import app.binding.SimpleLayoutBindingImpl;
import app.binding.StatusTextBindingImpl;
import app.binding.SwVersionRowBinding;
import app.binding.TitledLinearBinding;
import app.binding.TopbarGatewayBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean the layout is not one of these.
   */
  private static final int LAYOUT_FRAGMENTBOOSTTEST = 1;

  private static final int LAYOUT_FRAGMENTHOME = 2;

  private static final int LAYOUT_FRAGMENTTOPBAR = 3;

  private static final int LAYOUT_ROWDISCOVEREDGATEWAY = 4;

  private static final int LAYOUT_ROWFUPBOOTLOADERHEADER = 5;

  private static final int LAYOUT_ROWFUPBOOTLOADERNODE = 6;

  private static final int LAYOUT_ROWFUPDETAILS = 7;

  private static final int LAYOUT_ROWFUPNODENOTVISIBLE = 8;

  private static final int LAYOUT_ROWFUPNORMALHEADER = 9;

  private static final int LAYOUT_ROWFUPNORMALNODE = 10;

  private static final int LAYOUT_ROWFUPNOTAVAILABLE = 11;

  private static final int LAYOUT_ROWFUPSWVERSION = 12;

  private static final int LAYOUT_ROWGATEWAYNOWIFI = 13;

  private static final int LAYOUT_ROWREGISTEREDAPP = 14;

  private static final int LAYOUT_ROWSEARCHINGGATEWAY = 15;

  private static final int LAYOUT_ROWSECTIONHEADER = 16;

  private static final int LAYOUT_ROWSIMPLE = 17;

  private static final int LAYOUT_ROWSUBSCRIBEDGATEWAY = 18;

  private static final int LAYOUT_ROWUNITSTATUSERROR = 19;

  private static final int LAYOUT_ROWUNITSTATUSERRORBUTTON = 20;

  private static final int LAYOUT_ROWUNITSTATUSHEADER = 21;

  private static final int LAYOUT_ROWUNITSTATUSLOADING = 22;

  private static final int LAYOUT_ROWUNITSTATUSROW = 23;

  /**
   * Sized for the 23 local constants and shared by both getDataBinder overloads; the key is an
   * R.layout id and the value is one of the LAYOUT_ constants above.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Each put pairs a resource id with its local constant, for example the id of fragment_home
    // maps to LAYOUT_FRAGMENTHOME, which is 2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_boost_test, LAYOUT_FRAGMENTBOOSTTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_top_bar, LAYOUT_FRAGMENTTOPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_discoveredgateway, LAYOUT_ROWDISCOVEREDGATEWAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_fupbootloaderheader, LAYOUT_ROWFUPBOOTLOADERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_fupbootloadernode, LAYOUT_ROWFUPBOOTLOADERNODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_fupdetails, LAYOUT_ROWFUPDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_fupnodenotvisible, LAYOUT_ROWFUPNODENOTVISIBLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_fupnormalheader, LAYOUT_ROWFUPNORMALHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_fupnormalnode, LAYOUT_ROWFUPNORMALNODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_fupnotavailable, LAYOUT_ROWFUPNOTAVAILABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_fupswversion, LAYOUT_ROWFUPSWVERSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_gatewaynowifi, LAYOUT_ROWGATEWAYNOWIFI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_registeredapp, LAYOUT_ROWREGISTEREDAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_searchinggateway, LAYOUT_ROWSEARCHINGGATEWAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_sectionheader, LAYOUT_ROWSECTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_simple, LAYOUT_ROWSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_subscribedgateway, LAYOUT_ROWSUBSCRIBEDGATEWAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_unitstatus_error, LAYOUT_ROWUNITSTATUSERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_unitstatus_errorbutton, LAYOUT_ROWUNITSTATUSERRORBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_unitstatus_header, LAYOUT_ROWUNITSTATUSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_unitstatus_loading, LAYOUT_ROWUNITSTATUSLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_unitstatus_row, LAYOUT_ROWUNITSTATUSROW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0, skips the whole block and ends at the final return null, so
    // this mapper does not claim layouts it does not list.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the inflated root identifies which layout file, and which resource-qualified
      // variant of it, produced this view, so a view without one cannot be matched.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows the same shape: compare the tag with the expected string, build the
      // binding from the view and component if it matches, or throw otherwise.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTBOOSTTEST: {
          if ("layout/fragment_boost_test_0".equals(tag)) {
            return new DashboardBoostBindingImpl(view, component);
          }
          // A known layout id with an unexpected tag is treated as an error rather than returning
          // null, so a view paired with the wrong layout id fails at once.
          throw new IllegalArgumentException("The tag for fragment_boost_test is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          // fragment_home has two variants under one resource id, so the tag decides:
          // "layout-sw600dp/fragment_home_0" gives DashboardFullBindingImpl and
          // "layout/fragment_home_0" gives DashboardControlBindingImpl. The two strings differ, so
          // the order of the checks does not change the result.
          if ("layout-sw600dp/fragment_home_0".equals(tag)) {
            return new DashboardFullBindingImpl(view, component);
          }
          if ("layout/fragment_home_0".equals(tag)) {
            return new DashboardControlBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPBAR: {
          if ("layout/fragment_top_bar_0".equals(tag)) {
            return new TopbarGatewayBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_top_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDISCOVEREDGATEWAY: {
          if ("layout/row_discoveredgateway_0".equals(tag)) {
            return new HostInfoItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_discoveredgateway is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWFUPBOOTLOADERHEADER: {
          if ("layout/row_fupbootloaderheader_0".equals(tag)) {
            // Several row layouts bind to general-purpose classes (LinearBinding here, the
            // LinearContainer bindings below), but each layout still accepts exactly one tag.
            return new LinearBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_fupbootloaderheader is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWFUPBOOTLOADERNODE: {
          if ("layout/row_fupbootloadernode_0".equals(tag)) {
            return new BootloaderNodeRowBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_fupbootloadernode is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWFUPDETAILS: {
          if ("layout/row_fupdetails_0".equals(tag)) {
            return new LinearTitleValueBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_fupdetails is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWFUPNODENOTVISIBLE: {
          if ("layout/row_fupnodenotvisible_0".equals(tag)) {
            return new LinearContainerOneBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_fupnodenotvisible is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWFUPNORMALHEADER: {
          if ("layout/row_fupnormalheader_0".equals(tag)) {
            return new LinearContainerTwoBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_fupnormalheader is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWFUPNORMALNODE: {
          if ("layout/row_fupnormalnode_0".equals(tag)) {
            return new NormalNodeRowBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_fupnormalnode is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWFUPNOTAVAILABLE: {
          if ("layout/row_fupnotavailable_0".equals(tag)) {
            return new LinearContainerThreeBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_fupnotavailable is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWFUPSWVERSION: {
          if ("layout/row_fupswversion_0".equals(tag)) {
            return new SwVersionRowBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_fupswversion is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWGATEWAYNOWIFI: {
          if ("layout/row_gatewaynowifi_0".equals(tag)) {
            return new LinearContainerFourBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_gatewaynowifi is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWREGISTEREDAPP: {
          if ("layout/row_registeredapp_0".equals(tag)) {
            // row_registeredapp resolves to ScheduleItemCheckBindingImpl; the binding class is
            // chosen per layout, not by any naming link between the two.
            return new ScheduleItemCheckBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for row_registeredapp is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSEARCHINGGATEWAY: {
          if ("layout/row_searchinggateway_0".equals(tag)) {
            return new SimpleLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for row_searchinggateway is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSECTIONHEADER: {
          if ("layout/row_sectionheader_0".equals(tag)) {
            return new StatusTextBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for row_sectionheader is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSIMPLE: {
          if ("layout/row_simple_0".equals(tag)) {
            // row_simple resolves to LabelTextBindingImpl, one of the classes here whose name ends
            // in Impl; the constructor call is the same shape for all of them.
            return new LabelTextBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for row_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSUBSCRIBEDGATEWAY: {
          if ("layout/row_subscribedgateway_0".equals(tag)) {
            return new GatewayRowBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_subscribedgateway is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWUNITSTATUSERROR: {
          if ("layout/row_unitstatus_error_0".equals(tag)) {
            return new ItemTextBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_unitstatus_error is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWUNITSTATUSERRORBUTTON: {
          if ("layout/row_unitstatus_errorbutton_0".equals(tag)) {
            return new ItemSimpleRowBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_unitstatus_errorbutton is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWUNITSTATUSHEADER: {
          if ("layout/row_unitstatus_header_0".equals(tag)) {
            return new TitledLinearBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_unitstatus_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWUNITSTATUSLOADING: {
          if ("layout/row_unitstatus_loading_0".equals(tag)) {
            return new ProgressRowBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_unitstatus_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWUNITSTATUSROW: {
          if ("layout/row_unitstatus_row_0".equals(tag)) {
            // The last case; a layout added to the lookup table also needs a case here, or it
            // falls out of the switch and returns null after the tag check.
            return new RelativeTitleValueBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for row_unitstatus_row is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Overload for layouts with several root views; a null or empty array returns null before any
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is consulted, and it must still be non-null for a known layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so for every layout in the table this overload returns null once the
      // tag check passes.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/row_simple_0" returns R.layout.row_simple, and both fragment_home tags
    // return the same id.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside the 0 to 19 entries below.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added: the data binding base-adapters mapper and the
    // country picker library's mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.hbb20.countrypicker.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps bindable property ids to their names; the keys run densely from 0 to 19, which is the 20
   * used as capacity.
   */
  public static final class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(20);

    static {
      // Id 0 is "_all", the data binding id that stands for every property at once; the rest
      // follow alphabetical order of the names.
      sKeys.put(0, "_all");
      sKeys.put(1, "app");
      sKeys.put(2, "click_handler");
      sKeys.put(3, "condensed");
      sKeys.put(4, "details");
      sKeys.put(5, "discovered_gateway");
      sKeys.put(6, "edit");
      sKeys.put(7, "error");
      sKeys.put(8, "gateway");
      sKeys.put(9, "gatewayName");
      sKeys.put(10, "header");
      sKeys.put(11, "isPortrait");
      sKeys.put(12, "is_current");
      sKeys.put(13, "node");
      sKeys.put(14, "selected");
      sKeys.put(15, "show_status");
      sKeys.put(16, "swVersion");
      sKeys.put(17, "title");
      sKeys.put(18, "value");
      sKeys.put(19, "ventilationUnit");
    }
  }

  /**
   * The reverse of the switch in getDataBinder: 24 tags for 23 layouts, since the two
   * fragment_home tags share one resource id.
   */
  public static final class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      sKeys.put("layout/fragment_boost_test_0", R.layout.fragment_boost_test);
      // Both home variants resolve to R.layout.fragment_home, so getLayoutId cannot tell them
      // apart; only getDataBinder does, by tag.
      sKeys.put("layout-sw600dp/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_top_bar_0", R.layout.fragment_top_bar);
      sKeys.put("layout/row_discoveredgateway_0", R.layout.row_discoveredgateway);
      sKeys.put("layout/row_fupbootloaderheader_0", R.layout.row_fupbootloaderheader);
      sKeys.put("layout/row_fupbootloadernode_0", R.layout.row_fupbootloadernode);
      sKeys.put("layout/row_fupdetails_0", R.layout.row_fupdetails);
      sKeys.put("layout/row_fupnodenotvisible_0", R.layout.row_fupnodenotvisible);
      sKeys.put("layout/row_fupnormalheader_0", R.layout.row_fupnormalheader);
      sKeys.put("layout/row_fupnormalnode_0", R.layout.row_fupnormalnode);
      sKeys.put("layout/row_fupnotavailable_0", R.layout.row_fupnotavailable);
      sKeys.put("layout/row_fupswversion_0", R.layout.row_fupswversion);
      sKeys.put("layout/row_gatewaynowifi_0", R.layout.row_gatewaynowifi);
      sKeys.put("layout/row_registeredapp_0", R.layout.row_registeredapp);
      sKeys.put("layout/row_searchinggateway_0", R.layout.row_searchinggateway);
      sKeys.put("layout/row_sectionheader_0", R.layout.row_sectionheader);
      sKeys.put("layout/row_simple_0", R.layout.row_simple);
      sKeys.put("layout/row_subscribedgateway_0", R.layout.row_subscribedgateway);
      sKeys.put("layout/row_unitstatus_error_0", R.layout.row_unitstatus_error);
      sKeys.put("layout/row_unitstatus_errorbutton_0", R.layout.row_unitstatus_errorbutton);
      sKeys.put("layout/row_unitstatus_header_0", R.layout.row_unitstatus_header);
      sKeys.put("layout/row_unitstatus_loading_0", R.layout.row_unitstatus_loading);
      sKeys.put("layout/row_unitstatus_row_0", R.layout.row_unitstatus_row);
    }
  }
}
