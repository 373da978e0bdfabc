/*
 * Data-binding mapper with no layouts of its own. Both getDataBinder overloads return null in
 * every case. Before that, they require the view to carry a tag when viewTagIds maps the layout to
 * a positive value, and that table starts empty. Name lookups go through the LayoutIds and BrIds
 * tables. The data-binding library's own DataBinderMapperImpl is reported as the single
 * dependency.
 */
package app.binding.mapper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindingMapper extends DataBinderMapper {
  public static final SparseIntArray viewTagIds = new SparseIntArray(0);

  public BindingMapper() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so an unknown layout skips the tag check.
    int viewTag = viewTagIds.get(layoutId);
    if (viewTag > 0) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // The array overload checks only the first view's tag. A null or empty array returns before
    // that index is read.
    if(view == null || view.length == 0) {return null;}
    int viewTag = viewTagIds.get(layoutId);
    if (viewTag > 0) {
      Object tag = view[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown name both give 0, the same value as no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIdByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for an id it lacks, so only id 0 yields a name, "_all".
    return BrIds.brNames.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<>(1);
    result.add(new DataBinderMapperImpl());
    return result;
  }

  public static class BrIds {
    public static final SparseArray<String> brNames = new SparseArray<String>(1);
    static {
      brNames.put(0, "_all");
    }
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutIdByName = new HashMap<String, Integer>(0);
  }
}
