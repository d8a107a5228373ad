package app.favorites;

import com.lorsatia.app.application.dna.model.DnaResponse;
import com.lorsatia.app.application.favorites.model.CheckFavoriteResponse;

/**
 * Answers of the favourites calls that FavoritesManager makes. A failed call gives false, or null
 * for the check and the list.
 */
public interface FavoritesCallback {
    void onAddResult(boolean success);

    void onCheckResult(CheckFavoriteResponse response);

    void onFavoritesLoaded(DnaResponse response);

    void onRemoveResult(boolean success);
}
