/*
 * Serves both stages of UnitStatusAdapter.refreshItems. As a predicate it drops sections that are
 * unavailable for the current presenter and expanded flag. As a function it turns each remaining
 * section into a flat stream of items.
 */
package app.status;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;

// Keeps the available sections and expands each one into its header followed by its rows.
public final class RowExpander implements Predicate<UnitStatusPresenter.Section>, Function<UnitStatusPresenter.Section, Stream<UnitStatusPresenter.Displayable>> {

 public final UnitStatusAdapter adapter;

 public RowExpander(final UnitStatusAdapter adapter) {
  this.adapter = adapter;
 }

 @Override
 public final boolean test(final UnitStatusPresenter.Section item) {
  // Availability depends on adapter.expanded, so the same section can appear or vanish between
  // refreshes when that flag changes.
  return item.isAvailable(this.adapter.presenter, this.adapter.expanded);
 }

 @Override
 public final Stream<UnitStatusPresenter.Displayable> apply(final UnitStatusPresenter.Section section) {
  final UnitStatusPresenter.Displayable[] rows = section.getRows(this.adapter.presenter, this.adapter.expanded, this.adapter.units);
  if (rows.length > 0) {
   // One extra slot holds the header. For example, three rows give a four-item array: the section
   // at index 0, then the rows at 1 to 3. A section with no rows still yields its header alone.
   final UnitStatusPresenter.Displayable[] newValues = new UnitStatusPresenter.Displayable[rows.length + 1];
   newValues[0] = section;
   for (int i = 0; i < rows.length; ++i) {
    newValues[i + 1] = rows[i];
   }
   return Stream.of(newValues);
  } else {
   return Stream.of(section);
  }
 }
}
