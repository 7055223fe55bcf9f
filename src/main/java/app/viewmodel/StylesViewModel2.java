package app.viewmodel;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dalrarel.pastiche.data.Style;

import app.account.User;

import j.q.a0;
import j.q.s_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import l.e.e.d.a0.n0;
import l.e.e.j.w;
import l.e.e.j.y;

public final class StylesViewModel2 extends a0 {
    public final s_2<ArrayList<Style>> allStyles;
    public final s_2<ArrayList<Style>> favStyles;

    public StylesViewModel2() {
        allStyles = new s_2<>();
        favStyles = new s_2<>();
        // Both lists are seeded empty. loadStylesByTimeFrame reads favStyles.d() and calls
        // contains on it.
        allStyles.k(new ArrayList<>());
        favStyles.k(new ArrayList<>());
        // Loading starts as soon as the view model is built.
        this.loadStyles();
    }

    public final void loadStyles() {
        FirebaseFirestore.c().a("styles").a().b(l.e.b.b.o.i_2.a, new l.e.b.b.o.c<y>() {
            @Override
            public final void onComplete(l.e.b.b.o.g_2<y> stylesTask) {
                if (stylesTask.m()) {
                    ArrayList<Style> styleList = new ArrayList<>();
                    y stylesSnap = stylesTask.j();
                    if (stylesSnap != null) {
                        for (l.e.e.j.g_2 styleDoc : (ArrayList<l.e.e.j.g_2>) (ArrayList) stylesSnap.f()) {
                            Style style = styleDoc.c(Style.class);
                            if (style != null) {
                                styleList.add(style);
                            }
                        }
                    }
                    // The order is random on every load. Favourite matching below uses indexOf, so
                    // the order does not affect it.
                    Collections.shuffle(styleList);
                    l.e.e.d.i_2 firebaseUser = FirebaseAuth.getInstance().f;
                    // When signed out, favStyles is not updated and keeps its earlier value.
                    if (firebaseUser != null) {
                        l.e.e.j.b usersCollection = FirebaseFirestore.c().a("users");
                        usersCollection.f(((n0) firebaseUser).g.f).b().b(l.e.b.b.o.i_2.a, new l.e.b.b.o.c<l.e.e.j.g_2>() {

                            @Override
                            public final void onComplete(l.e.b.b.o.g_2<l.e.e.j.g_2> task) {
                                if (task.m()) {
                                    ArrayList<Style> favStyleList = new ArrayList<>();
                                    l.e.e.j.g_2 userDoc = task.j();
                                    User userTyped;
                                    List<String> favStyles;
                                    if (userDoc != null && (userTyped = userDoc.c(User.class)) != null && (favStyles = userTyped.getFavStyles()) != null) {
                                        for (String customId : favStyles) {
                                            // This Style carries only the id. indexOf finds it
                                            // only if Style equality matches on that field alone.
                                            Style fav = new Style(customId, null, null, null, null, null, null, null, false, null, null, null, null, 8190, null);
                                            int pos = styleList.indexOf(fav);
                                            // skip favourites that are no longer among the styles
                                            if (pos < 0) {
                                                continue;
                                            }
                                            // This is the same object as in allStyles, so the fav
                                            // flag also shows in that list.
                                            Style mutablePos = styleList.get(pos);
                                            mutablePos.setFav(true);
                                            favStyleList.add(mutablePos);
                                            styleList.get(pos).setFav(true);
                                        }
                                    }
                                    StylesViewModel2.this.favStyles.i(favStyleList);
                                } else {
                                    StylesViewModel2.this.favStyles.i(new ArrayList<>());
                                }
                            }
                        });
                    }
                    // allStyles is posted at once, before the favourites lookup finishes. Fav
                    // flags set later change objects already posted.
                    allStyles.i(styleList);
                } else {
                    // On failure, an empty list replaces whatever was shown before.
                    allStyles.i(new ArrayList<>());
                }
            }
        });
    }

    public final void loadStylesByTimeFrame(String timeFrame) {
        String usageTimeFrame;
        // Unknown values fall back to the daily ranking. A null timeFrame throws
        // NullPointerException at the switch.
        switch (timeFrame) {
            case "allTime":
                usageTimeFrame = "usage.allTime";
                break;
            case "year":
                usageTimeFrame = "usage.year";
                break;
            case "month":
                usageTimeFrame = "usage.month";
                break;
            case "week":
                usageTimeFrame = "usage.week";
                break;
            case "day":
            default:
                usageTimeFrame = "usage.day";
        }
        // Styles are ordered by the chosen usage counter, highest first.
        FirebaseFirestore.c().a("styles").b(usageTimeFrame, w.a.DESCENDING).a().b(l.e.b.b.o.i_2.a, new l.e.b.b.o.c<y>() {

            @Override
            public final void onComplete(l.e.b.b.o.g_2<y> stylesTask) {
                if (stylesTask.m()) {
                    ArrayList<Style> styleList = new ArrayList<>();
                    y tTask = stylesTask.j();
                    if (tTask != null) {
                        for (l.e.e.j.g_2 styleDoc : (ArrayList<l.e.e.j.g_2>) (ArrayList) tTask.f()) {
                            Style style = styleDoc.c(Style.class);
                            if (style != null) {
                                // Flags come from favStyles as it stands now. If the favourites
                                // have not loaded yet, no style is flagged.
                                if (favStyles.d().contains(style)) {
                                    style.setFav(true);
                                }
                                styleList.add(style);
                            }
                        }
                    }
                    allStyles.i(styleList);
                } else {
                    allStyles.i(new ArrayList<>());
                }
            }
        });
    }
}
