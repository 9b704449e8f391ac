/*
 * Builds a list dialog of actions for one puzzle and passes the chosen action to a ClickListener.
 * show() filters eight string-resource items using the enable flags and the puzzle's spam and
 * removed state. It records the kept resource ids in items, in order, so a clicked position maps
 * back to its action. Report spam opens a second list of spam types before calling the listener.
 */
package com.calvavo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.calvavo.model.Puzzle;

public class PuzzleContextDialog {

  private static final String Tag = PuzzleContextDialog.class.getName();

  Puzzle puzzle;
  Context context;

  ClickListener listener;

  boolean reportSpamEnable;
  boolean removeEnable;
  boolean conversationShareEnable;
  /**
   * Private, unlike the other flags, so no other class can turn SNS share off; it keeps the true
   * set in the constructor.
   */
  private boolean SNSShareEnable;
  boolean deleteEnable;
  
  boolean adminDeleteEnable;
  boolean adminPlaceTopEnable;
  boolean adminUnplaceTopEnable;
  
  /**
   * Rebuilt by every show(); the click handler reads it to turn a list position back into a
   * resource id.
   */
  private int[] items;

  public PuzzleContextDialog(Puzzle puzzle, Context context, ClickListener listener) {
    this.puzzle = puzzle;
    this.context = context;
    this.listener = listener;

    // Defaults: report spam, remove, chat share and SNS share on, the rest off. Callers in the
    // package can change the flags before show().
    reportSpamEnable = true;
    removeEnable = true;
    conversationShareEnable = true;
    SNSShareEnable = true;
    deleteEnable = false;
    
    adminDeleteEnable = false;
    adminPlaceTopEnable = false;
    adminUnplaceTopEnable = false;
  }

  /**
   * Enables or disables each row from a boolean array whose length must match the item list, since
   * isEnabled indexes it directly.
   */
  private final class ItemClickAdapter extends ArrayAdapter<String> {
    boolean[] enables;

    public ItemClickAdapter(Context context, String[] items, boolean[] enabled) {
      super(context, android.R.layout.simple_list_item_1, items);
      enables = enabled;
    }

    @Override
    public final boolean areAllItemsEnabled() {
      return true;
    }

    @Override
    public final boolean isEnabled(int position) {
      return enables[position];
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      View view = super.getView(position, convertView, parent);
      // Makes the row's drawn state agree with whether the list lets it be clicked.
      view.setEnabled(isEnabled(position));
      return view;
    }
  }

  /**
   * Every callback is skipped when the listener is null.
   */
  public interface ClickListener {
    void clickOnShare(Puzzle puzzle);

    void clickOnComment(Puzzle puzzle);

    /**
     * puzzleTypeIdx is the position chosen in the report_spam_type_list array.
     */
    void clickOnReportSpam(String puzzleId, int puzzleTypeIdx);

    void clickOnRemove(String puzzleId);

    void clickOnSNSShare(Puzzle puzzle);

    void clickOnLike(String puzzleId);

    void clickOnAuthorDelete(Puzzle puzzle);
    
    void clickOnAdminDelete(Puzzle puzzle);
    
    void clickOnAdminPlaceTop(Puzzle puzzle);
    
    void clickOnAdminUnPlaceTop(Puzzle puzzle);
  }

  public final void show() {
    // if is author
    String authorUserId = puzzle.getAuthorUserId();
    boolean isAutor = authorUserId.equals(LoginSession.getUserId());
    int[] all_items =
        new int[] { R.string.puzzle_dialog_report_spam, R.string.puzzle_dialog_remove_puzzle,
            R.string.puzzle_dialog_conversation_share, R.string.puzzle_dialog_SNS_share,
            R.string.puzzle_dialog_author_delete,
            R.string.puzzle_dialog_admin_delete, R.string.puzzle_dialog_admin_place_top, R.string.puzzle_dialog_admin_unplace_top };
    // Must stay index-aligned with all_items. Report spam is offered only if the puzzle is not
    // already reported, and remove only if it is not already removed.
    boolean[] valid_items = new boolean[] { !puzzle.getReportSpam() && reportSpamEnable,
        !puzzle.getIsRemoved() && removeEnable, conversationShareEnable, SNSShareEnable,
        deleteEnable,
        adminDeleteEnable, adminPlaceTopEnable, adminUnplaceTopEnable };

    // Two passes: the first counts the kept items to size the arrays, and the second fills them.
    // Example: with the default flags and a puzzle neither reported nor removed, 4 items remain;
    // if it is already reported, 3 remain, starting with remove.
    int valid_item_len = 0;
    for (int i = 0; i < all_items.length; ++i) {
      if (valid_items[i]) {
        ++valid_item_len;
      }
    }

    String[] items_str = new String[valid_item_len];
    boolean[] enables = new boolean[valid_item_len];
    int idx = 0;
    items = new int[valid_item_len];
    for (int i = 0; i < valid_items.length; ++i) {
      if (!valid_items[i]) {
        continue;
      }

      items_str[idx] = context.getString(all_items[i]);
      items[idx] = all_items[i];
      // Every kept item is enabled, so areAllItemsEnabled returning true agrees with the array.
      enables[idx] = true;
      ++idx;
    }

    ArrayAdapter<String> adapter = new ItemClickAdapter(context, items_str, enables);

    final Puzzle entry = puzzle;
    AlertDialog dialog =
        new AlertDialog.Builder(context)
            .setTitle(context.getResources().getString(R.string.puzzle_dialog_title))
            .setAdapter(adapter, new DialogInterface.OnClickListener() {
              @Override
              public final void onClick(DialogInterface dlg, int val) {
                // Switches on the resource id, not on the position, because filtering shifts
                // positions. Example: with report spam hidden, position 0 is remove.
                switch (items[val]) {
                  case R.string.puzzle_dialog_report_spam: {
                    String[] spamTypeItems =
                        context.getResources().getStringArray(R.array.report_spam_type_list);
                    // The outer dialog is dismissed below right after this one is shown, so the
                    // spam type list stays up by itself.
                    new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.puzzle_dialog_report_spam_type_tile))
                        .setItems(spamTypeItems, new DialogInterface.OnClickListener() {
                          @Override
                          public final void onClick(DialogInterface dlg, int which) {
                            if (listener != null) {
                              listener.clickOnReportSpam(puzzle.getPuzzleId(), which);
                            }

                            // The spam type dialog closes itself after the listener call, and a
                            // short toast follows.
                            dlg.dismiss();
                            
                            Toast.makeText(context,
                            		context.getString(
                                R.string.puzzle_delete_success_msg),
                                Toast.LENGTH_SHORT)
                              .show();
                          }
                        }).show();
                  }
                    break;

                  case R.string.puzzle_dialog_remove_puzzle: {
                    if (listener != null) {
                      listener.clickOnRemove(puzzle.getPuzzleId());
                    }
                  }
                    break;

                  case R.string.puzzle_dialog_conversation_share: {
                    if (listener != null) {
                      listener.clickOnShare(puzzle);
                    }
                  }
                    break;

                  case R.string.puzzle_dialog_SNS_share: {
                    if (listener != null) {
                      listener.clickOnSNSShare(puzzle);
                    }
                  }
                    break;
                    
                  case R.string.puzzle_dialog_author_delete: {
                    if (listener != null) {
                      listener.clickOnAuthorDelete(puzzle);
                    }
                  }
                    break;
                    
                  case R.string.puzzle_dialog_admin_delete: {
                    if (listener != null) {
                      listener.clickOnAdminDelete(puzzle);
                    }
                  }
                    break;
                    
                  case R.string.puzzle_dialog_admin_place_top: {
                    if (listener != null) {
                      listener.clickOnAdminPlaceTop(puzzle);
                    }
                  }
                    break;
                    
                  case R.string.puzzle_dialog_admin_unplace_top: {
                    if (listener != null) {
                      listener.clickOnAdminUnPlaceTop(puzzle);
                    }
                  }
                    break;
                    
                  default:
                    break;
                }///:~switch
                
                // Every choice closes the menu, including the default case.
                dlg.dismiss();
              }///:~clickOnlist
            }).show();
    // Set after show(); tapping outside the dialog cancels it without calling the listener.
    dialog.setCanceledOnTouchOutside(true);
  }
}
