/*
 * Loads the BuildConfig class of the given package by name, so "com.example.app" resolves to
 * com.example.app.BuildConfig; a missing class is rethrown wrapped in HeapException.
 */
package heap.android.tracking;

import app.analytics2.HeapException;

/**
 * ClassSource implementation for resolving classes based on package name.
 */
public class BuildConfigClassSource implements ClassSource {
  private final String packageName;

  public BuildConfigClassSource(String packageName) {
      this.packageName = packageName;
  }

  @Override
  public Class<?> loadClass() throws HeapException {
      try {
          return Class.forName(packageName + ".BuildConfig");
      } catch (ClassNotFoundException e) {
          throw new HeapException(e);
      }
  }
}
