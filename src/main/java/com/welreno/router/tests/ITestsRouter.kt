/*
 * The tests module's router key; it declares no calls of its own.
 */
package com.welreno.router.tests

import com.welreno.router.iRouter.BaseRouter

interface ITestsRouter : BaseRouter
