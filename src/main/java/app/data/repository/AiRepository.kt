/*
 * Declares a repository type that is built from a DataSource and has no members.
 */
package app.data.repository

import app.data.source.DataSource

class AiRepository(dataSource: DataSource)
