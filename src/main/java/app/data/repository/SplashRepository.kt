/*
 * Declares a repository type that is constructed from a DataSource and has no members.
 */
package app.data.repository

import app.data.source.DataSource

class SplashRepository(splashDataSource: DataSource)
