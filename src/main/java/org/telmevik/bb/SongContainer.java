/*
 * Defines one method through which implementing types expose an untyped List.
 */
package org.telmevik.bb;

import java.util.List;

public interface SongContainer
{
  public List getSongList( );
}
