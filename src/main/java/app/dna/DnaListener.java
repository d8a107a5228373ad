/*
 * View contract for the DNA list that also hears when loading starts and finishes.
 */
package app.dna;

import app.charts.BaseView;

import com.lorsatia.app.application.dna.model.DnaData;

import java.util.List;

public interface DnaListener extends BaseView<List<DnaData>>{
  void onLoadingStarted();
  
  void onLoadingFinished();
}
