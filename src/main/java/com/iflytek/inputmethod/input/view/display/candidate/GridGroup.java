/*
 * The container of one keyboard area. As each child is added, it indexes the child's whole
 * subtree: grids that carry packed state entries (for visibility), subcontainers with margin flags
 * (for data routing), ViewCallback children by state, mode-switch buttons by mode, and the last
 * ItemSelector, HitTarget and every HitTestable child. applyInputState later shows or hides the
 * indexed grids and switches letter case from an InputStateReader. setData forwards data to
 * flagged subcontainers, and the candidate methods forward to the ItemSelector child. Children
 * cannot be removed, since these indexes hold references made at add time.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.view.display.callback.HitTarget;
import com.iflytek.inputmethod.input.view.display.callback.HitTestable;
import com.iflytek.inputmethod.input.view.display.callback.ItemSelector;
import com.iflytek.inputmethod.input.view.display.callback.ViewCallback;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.adapter.ItemSelectListener;
import com.iflytek.inputmethod.input.view.adapter.ItemStateListener;
import com.iflytek.inputmethod.input.view.util.MutablePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘区域的视图组
 */
public final class GridGroup extends LayoutContainer implements ItemStateListener
{
	/**
	 * Every HitTestable child in the order added; created lazily.
	 */
	private List<HitTestable> actionGrids;
	/**
	 * Pairs of the OR of each grid's state keys with that grid, for every descendant that has
	 * state entries.
	 */
	private List<MutablePair<Integer, Grid>> gridFlags = new ArrayList<MutablePair<Integer, Grid>>();
	/**
	 * Pairs of the OR of a container's margins with that container, used by setData to route data.
	 */
	private List<MutablePair<Integer, LayoutContainer>> areaFlags = new ArrayList<MutablePair<Integer, LayoutContainer>>(2);
	private SparseArray<ViewCallback> interactiveGrids;
	/**
	 * Maps a mode number to the button's matching extra code and the button itself; filled only
	 * for view types 3 to 6.
	 */
	private SparseArray<MutablePair<Integer, KeyButton>> wordsByMode;
	private HitTarget inputHandler;
	/**
	 * Only the last ItemSelector child added is kept, and the same holds for inputHandler.
	 */
	private ItemSelector candidateHandler;
	private SparseArray<Grid> gridCache;

	public GridGroup(Context context)
	{
		super(context);
	}

	@Override
	protected void onChildAdded(Grid view)
	{
		// Indexing runs before the type checks and recurses into nested containers.
		bindChild(view);
		if (view instanceof ViewCallback)
		{
			ViewCallback listener = (ViewCallback)view;
			if (interactiveGrids == null)
			{
				interactiveGrids = new SparseArray<ViewCallback>();
			}
			interactiveGrids.put(view.getState(), listener);
			listener.setViewListener(this);
		}
		else if (view instanceof KeyButton)
		{
			// View types 3 to 6 each map to one key code and one mode number. The button is
			// recorded only if one of its actions has that code; the first such action wins, and
			// its extra code becomes the state that onItemStateChanged compares.
			int mode = 0;
			int code = 0;
			boolean modeKey = true;
			switch (((KeyButton) view).getViewType())
			{
				case 3:
				{
					code = -1014;
					mode = 1;
					break;
				}
				case 4:
				{
					code = -1015;
					mode = 3;
					break;
				}
				case 5:
				{
					code = -1012;
					mode = 0;
					break;
				}
				case 6:
				{
					code = -1013;
					mode = 2;
					break;
				}
				default:
				{
					// other key types are not tracked by mode
					modeKey = false;
					break;
				}
			}
			if (modeKey)
			{
				for (int i = 0, count = (((KeyButton) view).getActions()).size(); i < count; ++i)
				{
					KeyAction action = (((KeyButton) view).getActions()).valueAt(i);
					if (action.getKeyCode() == code)
					{
						int selection = action.getExtraCode();
						MutablePair<Integer, KeyButton> data = new MutablePair<Integer, KeyButton>(selection,
								(KeyButton) view);
						if (wordsByMode == null)
						{
							wordsByMode = new SparseArray<MutablePair<Integer, KeyButton>>();
						}
						wordsByMode.put(mode, data);
						break;
					}
				}
			}
		}
		// These checks are independent, so one child can fill several roles.
		if (view instanceof ItemSelector)
		{
			candidateHandler = (ItemSelector)view;
		}
		if (view instanceof HitTarget)
		{
			inputHandler = (HitTarget)view;
		}
		if (view instanceof HitTestable)
		{
			if (actionGrids == null)
			{
				actionGrids = new ArrayList<HitTestable>(2);
			}
			actionGrids.add((HitTestable)view);
		}
	}

	public Grid getGrid(int state)
	{
		/**
		 * Add the lookup result to the cache so next time it can be fetched
		 * immediately.
		 */
		if (gridCache != null)
		{
			// Only hits are cached, so a state with no grid is searched again on every call.
			Grid result = gridCache.get(state);
			if (result != null)
			{
				return result;
			}
		}
		Grid result = findByState(state);
		if (result == null)
		{
			return null;
		}
		if (gridCache == null)
		{
			gridCache = new SparseArray<Grid>(5);
		}
		gridCache.put(state, result);
		return result;
	}

	@Override
	protected void onChildRemoved(Grid view)
	{
		// Removal is refused because gridFlags, areaFlags and the other indexes would keep the
		// removed grid.
		throw new UnsupportedOperationException("if remove grid here, something can be wrong.");
	}

	public HitTarget getInputHandler()
	{
		return this.inputHandler;
	}

	public List<HitTestable> getActionGrids()
	{
		return this.actionGrids;
	}

	@Override
	public void onItemStateChanged(LayoutContainer source, int key, boolean visible)
	{
		if (wordsByMode != null)
		{
			// Nothing happens unless the source container's state equals the recorded extra code.
			// The mode button is then deactivated while the item is visible and activated while it
			// is hidden.
			MutablePair<Integer, KeyButton> data = wordsByMode.get(key);
			if (data != null)
			{
				if (data.first.intValue() != source.getState())
				{
					return;
				}
				KeyButton view = data.second;
				if (visible)
				{
					view.setActive(false);
				}
				else
				{
					view.setActive(true);
				}
			}
		}
	}

	public boolean setItem(ItemSelectListener listener)
	{
		// Each candidate method delegates to the ItemSelector child and returns false, or -1 for
		// the position, when there is none.
		if (candidateHandler != null)
		{
			candidateHandler.setItem(listener);
			return true;
		}
		return false;
	}

	public boolean canHandle(int position)
	{
		if (candidateHandler != null)
		{
			return candidateHandler.select(position);
		}
		return false;
	}

	public boolean isAtStart()
	{
		if (candidateHandler != null)
		{
			return candidateHandler.isEditable();
		}
		return false;
	}

	public boolean canScrollForward()
	{
		if (candidateHandler != null)
		{
			return candidateHandler.isActive();
		}
		return false;
	}

	public boolean canSelectIndex(int position)
	{
		if (candidateHandler != null)
		{
			return candidateHandler.isSelected(position);
		}
		return false;
	}

	public int getCandidatePosition()
	{
		if (candidateHandler != null)
		{
			return candidateHandler.getSelectedCount();
		}
		return -1;
	}

	public void setGridState(int key, int index)
	{
		if (interactiveGrids != null)
		{
			// A key with no registered interactive child is ignored.
			ViewCallback holder = interactiveGrids.get(key);
			if (holder != null)
			{
				holder.setIndex(index);
			}
		}
	}

	private void bindChild(Grid view)
	{
		int[] states = view.getXCoords();
		int[] states2 = view.getYCoords();
		int s = 0;
		if (states != null)
		{
			for (int i = 0; i < states.length; ++i)
			{
				// Shifting right by 8 keeps the key part of each packed entry. The keys are ORed
				// as bits, so entries 0x0403 and 0x0802 give the mask 4|8 = 12, which
				// applyInputState tests against its flag.
				s |= states[i] >> 8;
			}
		}
		if (states2 != null)
		{
			for (int i = 0; i < states2.length; ++i)
			{
				s |= states2[i] >> 8;
			}
		}
		if (s != 0)
		{
			gridFlags.add(new MutablePair<Integer, Grid>(s, view));
		}
		if (view instanceof LayoutContainer)
		{
			LayoutContainer area = (LayoutContainer)view;
			int[] margins = area.getMargins();
			int flags = 0;
			if (margins != null)
			{
				for (int i = 0; i < margins.length; ++i)
				{
					// Margin values are ORed into the routing mask that setData tests.
					flags |= margins[i];
				}
			}
			if (flags != 0)
			{
				areaFlags.add(new MutablePair<Integer, LayoutContainer>(flags, area));
			}
			for (int i = 0, count = area.getChildCount(); i < count; ++i)
			{
				bindChild(area.getChild(i));
			}
		}
	}

	public void applyInputState(int flag, InputStateReader reader)
	{
		MutablePair<Integer, Grid> holder;
		for (int i = 0, count = gridFlags.size(); i < count; ++i)
		{
			holder = gridFlags.get(i);
			// Grids whose mask does not meet the flag are skipped, so only grids that depend on
			// the changed state are rechecked.
			if ((holder.first.intValue() & flag) == 0)
			{
				continue;
			}
			// A grid is shown if every entry of its X list or every entry of its Y list matches;
			// otherwise it is made INVISIBLE, not GONE.
			if (matchesInputState(reader, holder.second.getXCoords())
					|| matchesInputState(reader, holder.second.getYCoords()))
			{
				holder.second.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.second.setVisibility(View.INVISIBLE);
			}
		}
		int caseChange = 0;
		// Case switching needs flag bit 0x80 and no number mode. Then the mode value for key 8
		// must equal 7, or key 4 must equal 1 while key 8 equals 0.
		if ((flag & 0x80) != 0 && !reader.isNumberMode())
		{
			if (reader.getModeValue(8) == 7
					|| (reader.getModeValue(4) == 1
							&& reader.getModeValue(8) == 0))
			{
				caseChange = 1;
			}
		}
		if (caseChange != 0)
		{
			// Upper case is chosen when the mode value for key 128 is non-zero.
			boolean upper = reader.getModeValue(128) != 0;
			for (int i = 0, count = getChildCount(); i < count; ++i)
			{
				applyCase(getChild(i), upper);
			}
		}
	}

	public static boolean matchesInputState(InputStateReader reader, int[] states)
	{
		// Every entry must match. Entry 0x0403 means key 4 with value mask 0b11, which matches
		// when the mode value of key 4 is 0 or 1. A null or empty list never matches.
		if (states != null && states.length > 0)
		{
			int key;
			int value;
			int bits;
			for (int i = 0; i < states.length; ++i)
			{
				key = states[i] >> 8;
				value = states[i] & 0xFF;
				// A mode value of 8 or more puts the bit above the 8-bit mask and fails. Java uses
				// only the low five bits of the shift count, so a value of 32 acts like 0.
				bits = 1 << reader.getModeValue(key);
				if ((value & bits) == 0)
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	private static void applyCase(Grid view, boolean upper)
	{
		if (view instanceof CandidateArea)
		{
			// The candidate area is skipped so that candidate words keep their own case.
			return;
		}
		else if (view instanceof KeyButton)
		{
			KeyButton key = (KeyButton)view;
			MutablePair<Rect, ?> pair;
			String text;
			for (int i = 0, count = key.getCount(); i < count; ++i)
			{
				pair = key.getDrawable(i);
				// Each text drawable's text is converted and its rectangle is applied again
				// through setBoundsRect.
				if (pair.second instanceof TextDrawable)
				{
					TextDrawable drawable = (TextDrawable)pair.second;
					text = drawable.getText();
					if (text != null)
					{
						if (upper)
						{
							drawable.setText(text.toUpperCase());
						}
						else
						{
							drawable.setText(text.toLowerCase());
						}
					}
					key.setBoundsRect(pair.first);
				}
			}
			SparseArray<KeyAction> actions = key.getActions();
			if (actions != null)
			{
				KeyAction action;
				String[] words;
				for (int i = 0; i < actions.size(); ++i)
				{
					action = actions.valueAt(i);
					text = action.getText();
					// Actions with empty text are skipped completely, labels included.
					if (TextUtils.isEmpty(text))
					{
						continue;
					}
					if (upper)
					{
						action.setText(text.toUpperCase());
					}
					else
					{
						action.setText(text.toLowerCase());
					}
					words = action.getLabels();
					if (words == null)
					{
						continue;
					}
					for (int j = 0; j < words.length; ++j)
					{
						if (upper)
						{
							// Labels are converted by writing into the array that getLabels
							// returned.
							words[j] = words[j].toUpperCase();
						}
						else
						{
							words[j] = words[j].toLowerCase();
						}
					}
				}
			}
		}
		else if (view instanceof LayoutContainer)
		{
			LayoutContainer area = (LayoutContainer)view;
			for (int i = 0, count = area.getChildCount(); i < count; ++i)
			{
				applyCase(area.getChild(i), upper);
			}
		}
	}

	/**
	 * Pass the data to all the areas bound to this group that match the flag.
	 * 
	 * @param flags
	 *            The input content flag.
	 * @param value
	 *            The additional argument.
	 */
	@Override
	public void setData(int flags, Object value)
	{
		// A container whose margins OR to 1 receives any flags with bit 1 set; containers with no
		// matching bit get nothing.
		MutablePair<Integer, LayoutContainer> holder;
		for (int i = 0, count = areaFlags.size(); i < count; ++i)
		{
			holder = areaFlags.get(i);
			if ((holder.first.intValue() & flags) == 0)
			{
				continue;
			}
			holder.second.setData(flags, value);
		}
	}
}
