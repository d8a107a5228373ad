package com.lorsatia.app.application.favorites.viewmodel;

import com.lorsatia.app.application.dna.model.DnaData;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

import java.util.List;

/**
 * Listens to a {@link FavoriteAppsViewModel}: besides the list, it is told to select or clear every
 * row.
 */
public interface FavoriteAppsListener extends ViewModelListener<List<DnaData>> {
    void selectAll();

    void clearAll();
}
