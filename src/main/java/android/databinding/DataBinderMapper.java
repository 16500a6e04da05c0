/*
 * Connects each of ten layouts to its generated binding class. getDataBinder picks the class's
 * bind call from a layout id, and getLayoutId turns a view tag such as "layout/activity_forget_0"
 * back into that id. convertBrIdToString gives the name for a binding id from a fixed table. The
 * methods share no state, but the same ten layouts appear in both switches, so a layout added to
 * one must be added to the other.
 */
package android.databinding;

import android.view.View;

import com.bm.dudustudent.R;
import com.bm.dudustudent.databinding.ActivityChangeMsgBinding;
import com.bm.dudustudent.databinding.ActivityChangePhoneBinding;
import com.bm.dudustudent.databinding.ActivityForgetBinding;
import com.bm.dudustudent.databinding.ActivityHotlineBinding;
import com.bm.dudustudent.databinding.ActivityInvoiceBinding;
import com.bm.dudustudent.databinding.ActivityMessageDetailBinding;
import com.bm.dudustudent.databinding.ActivitySearchAddressBinding;
import com.bm.dudustudent.databinding.ActivityStudentcarproBinding;
import com.bm.dudustudent.databinding.ActivityUpdateBinding;
import com.bm.dudustudent.databinding.ItemSearchAddressBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;
  public DataBinderMapper() {
  }
  /**
   * Matches the id against the ten layout constants and returns whatever that class's static bind
   * makes from the view and component; any other id, including the 0 that getLayoutId returns for
   * an unknown tag, falls through to null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    switch(layoutId) {
      case R.layout.activity_change_msg:
        return ActivityChangeMsgBinding.bind(view, component);
      case R.layout.activity_change_phone:
        return ActivityChangePhoneBinding.bind(view, component);
      case R.layout.activity_forget:
        return ActivityForgetBinding.bind(view, component);
      case R.layout.activity_hotline:
        return ActivityHotlineBinding.bind(view, component);
      case R.layout.activity_invoice:
        return ActivityInvoiceBinding.bind(view, component);
      case R.layout.activity_message_detail:
        return ActivityMessageDetailBinding.bind(view, component);
      case R.layout.activity_search_address:
        return ActivitySearchAddressBinding.bind(view, component);
      case R.layout.activity_studentcarpro:
        return ActivityStudentcarproBinding.bind(view, component);
      case R.layout.activity_update:
        return ActivityUpdateBinding.bind(view, component);
      case R.layout.item_search_address:
        return ItemSearchAddressBinding.bind(view, component);
    }
    return null;
  }
  /**
   * The overload for several root views has no cases, so it returns null for every layout id,
   * whatever the array holds.
   */
  ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    return null;
  }
  /**
   * Turns a tag of the form "layout/<layout name>_0" into its layout id; a null tag returns 0 at
   * once, before hashCode could throw.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The switch on String.hashCode only narrows the tag to one candidate; equals then confirms
    // the full text, because two different strings can share a hash. A tag whose hash matches a
    // case but whose text differs breaks out and, like any unlisted tag, reaches the final return
    // 0.
    final int code = tag.hashCode();
    switch(code) {
      case -1150686843: {
        if(tag.equals("layout/activity_message_detail_0")) {
          return com.bm.dudustudent.R.layout.activity_message_detail;
        }
        break;
      }
      case 264189273: {
        if(tag.equals("layout/activity_search_address_0")) {
          return com.bm.dudustudent.R.layout.activity_search_address;
        }
        break;
      }
      case -1129733285: {
        if(tag.equals("layout/activity_change_phone_0")) {
          return com.bm.dudustudent.R.layout.activity_change_phone;
        }
        break;
      }
      case -428207186: {
        if(tag.equals("layout/activity_change_msg_0")) {
          return com.bm.dudustudent.R.layout.activity_change_msg;
        }
        break;
      }
      case 535576005: {
        if(tag.equals("layout/activity_update_0")) {
          return com.bm.dudustudent.R.layout.activity_update;
        }
        break;
      }
      case -367255181: {
        if(tag.equals("layout/activity_invoice_0")) {
          return com.bm.dudustudent.R.layout.activity_invoice;
        }
        break;
      }
      case -919266475: {
        if(tag.equals("layout/item_search_address_0")) {
          return com.bm.dudustudent.R.layout.item_search_address;
        }
        break;
      }
      case 1322442503: {
        if(tag.equals("layout/activity_hotline_0")) {
          return com.bm.dudustudent.R.layout.activity_hotline;
        }
        break;
      }
      case -318362135: {
        if(tag.equals("layout/activity_forget_0")) {
          return com.bm.dudustudent.R.layout.activity_forget;
        }
        break;
      }
      case 1155635482: {
        if(tag.equals("layout/activity_studentcarpro_0")) {
          return com.bm.dudustudent.R.layout.activity_studentcarpro;
        }
        break;
      }
    }
    return 0;
  }
  /**
   * Bounds-checks before indexing so bad ids return null instead of throwing; with the
   * single-entry table, id 0 gives "_all" while -1 or 1 give null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  private static class InnerBrLookup {
    /**
     * Index 0 holds "_all" and is the only entry, so only id 0 has a name.
     */
    static String[] sKeys = new String[] {
      "_all"};
  }
}
