/*
 * Wraps the action bar views in the host activity's layout: the constructor looks them up by id
 * and hides the action image, action text and search field, and the setters later show them or
 * fill them in. The views are used right away in the constructor, so the activity's layout must
 * already contain them. Clicks on the two action views come back to this object and go on to the
 * host activity's onActionClicked. When search is on, text changes go to the activity if it is a
 * SearchActivity. The keyboard helpers and the title-margin helper work on the same views.
 */
package cz.jalmevel.cityguide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import cz.jalmevel.cityguide.util.DeveloperUtils;

/**
 * Action bar for Simple View.
 */
public class ActionBar implements View.OnClickListener {

	private Activity activity;
	private View actionBar;
	private TextView txtTitle;
	private ImageView imgLogo;
	private ImageView imgAction1;
	private TextView txtAction1;
    private SearchView searchView;

	public ActionBar(Activity activity) {
		this.activity = activity;

        // action bar set
        actionBar = activity.findViewById(R.id.actionbar);
        // Developer builds get their own background colour so they can be told apart on screen.
        if(DeveloperUtils.isDeveloper()) {
            actionBar.setBackgroundResource(R.color.actionbar_developer_bgcolor);
        }

        txtTitle = activity.findViewById(R.id.actionbar_txtTitle);
        imgLogo = activity.findViewById(R.id.actionbar_logo);
        txtAction1 = activity.findViewById(R.id.actionbar_txtAction1);
        imgAction1 = activity.findViewById(R.id.actionbar_imgAction1);
        searchView = activity.findViewById(R.id.actionbar_search);

        // Both action views share this listener, and onClick passes the clicked view on, so the
        // receiver tells them apart by that view.
        txtAction1.setOnClickListener(this);
        imgAction1.setOnClickListener(this);

        // These stay hidden until enableAction1Img, enableAction1Text or enableSearch turns them
        // on.
        txtAction1.setVisibility(View.GONE);
        imgAction1.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
	}

    public void setTitle(int titleResourceId) {
        setTitle(activity.getString(titleResourceId));
    }

    public void setTitle(String title) {
        setTitle(title, false);
    }

    public void setTitle(String title, boolean textStyleNormalIfHtml) {
        // Any '<' makes the title be parsed as HTML. For example, "Old <b>Town</b>" shows Town in
        // bold. A null title goes to setText(null).
        if(title != null && title.contains("<")) {
            // assume html text
            if(textStyleNormalIfHtml) {
                // The normal typeface is set only in the HTML branch, and nothing resets it for
                // later titles.
                txtTitle.setTypeface(null, Typeface.NORMAL);
            }
            txtTitle.setText(Html.fromHtml(title));
        } else {
            txtTitle.setText(title);
        }
    }

	public void setTitleColor(int color) {
		txtTitle.setTextColor(color);
	}

	public void enableAction1Img(boolean value) {
		if (imgAction1 != null) {
			imgAction1.setVisibility(value ? View.VISIBLE : View.GONE);
		}
	}

	public void enableAction1Text(boolean value) {
		if (txtAction1 != null) {
			txtAction1.setVisibility(value ? View.VISIBLE : View.GONE);
		}
	}

	public void setAction1Img(int resourceId) {
		if (imgAction1 != null) {
			imgAction1.setImageResource(resourceId);
		}
	}

	public void setAction1Text(String text) {
		if (txtAction1 != null) {
			txtAction1.setText(text);
		}
	}

    public void setAction1Text(int textId) {
        if (txtAction1 != null) {
            txtAction1.setText(textId);
        }
    }

    public ImageView getLogoImageView() {
        return imgLogo;
    }

    /**
     * Turning search on installs the query listener, makes the view focusable and expands it with
     * setIconified(false). Turning it off hides the view and removes the listener, so text changes
     * stop reaching the activity.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void enableSearch(boolean value) {
        if(searchView != null) {
            searchView.setVisibility(value ? View.VISIBLE : View.GONE);
        }

        if(value) {
            searchView.setVisibility(View.VISIBLE);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Clears focus from whichever view holds it. Returning false leaves the submit
                    // to the SearchView's default handling.
                    activity.getCurrentFocus().clearFocus();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Only a SearchActivity host receives query changes; other hosts ignore them.
                    if(activity instanceof SearchActivity) {
                        ((SearchActivity)activity).onQueryTextChange(newText);
                    }
                    return false;
                }
            });

            searchView.setFocusable(true);
            searchView.setIconified(false);
        } else {
            searchView.setVisibility(View.GONE);
            searchView.setOnQueryTextListener(null);
        }
    }

    public void switchKeyboard(boolean show) {
        if(show) {
            showSoftKeyboard();
        } else {
            hideSoftKeyboard();
        }
    }

    private void showSoftKeyboard(){
        if(searchView != null) {
            // The search field takes focus before the toggle, so the keyboard that appears types
            // into it.
            searchView.requestFocusFromTouch();
            InputMethodManager lManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            lManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
    private void hideSoftKeyboard(){
        if(searchView != null) {
            InputMethodManager lManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Hides the keyboard for the window that holds the search field, with no extra flags.
            lManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

	/**
	 * The title's line count is known only after layout, so the margin check is deferred to a
	 * global layout callback.
	 */
	public void setBiggerRightMarginTitle() {
		final ViewTreeObserver vto = txtTitle.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = txtTitle.getViewTreeObserver();
				// The listener removes itself on its first call, so the check runs once. The older
				// method name is used below API 16, where removeOnGlobalLayoutListener does not
				// exist.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					obs.removeOnGlobalLayoutListener(this);
				}else {
					obs.removeGlobalOnLayoutListener(this);
				}

				// Only a title that wrapped onto two or more lines gets the smaller right margin,
				// zero top and bottom margins, and left, vertically centred gravity. A one-line
				// title keeps its layout.
				if(txtTitle.getLineCount() > 1) {
					// dva radky, dame jeste mensi okraj vpravo, aby se vesel title
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) txtTitle.getLayoutParams();

					int left = activity.getResources().getDimensionPixelSize(R.dimen.actionbar_title_marginLeft);
					int right = activity.getResources().getDimensionPixelSize(R.dimen.actionbar_title_marginRightSmall);

					params.setMargins(left, 0, right, 0);
					txtTitle.setLayoutParams(params);
					txtTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				}
			}
		});
	}

	public void hide() {
		actionBar.setVisibility(View.GONE);
	}

	public void show() {
		actionBar.setVisibility(View.VISIBLE);
	}


	@Override
	public void onClick(View v) {
		// Host activities of any other type ignore action clicks.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).onActionClicked(v);
		} else if(activity instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) activity).onActionClicked(v);
        }
	}

	/**
	 * The logo's click handler is given directly by the caller and does not go through onClick.
	 */
	public void setActionLogo(View.OnClickListener onClickListener) {
		if (imgLogo != null) {
			imgLogo.setOnClickListener(onClickListener);
		}
	}
}
