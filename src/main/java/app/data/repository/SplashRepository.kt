package app.data.repository

import app.data.source.SessionDefinition

class SplashRepository(splashDataSource: SessionDefinition)
