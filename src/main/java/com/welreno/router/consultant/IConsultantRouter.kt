/*
 * The consultant module's router key; it declares no calls of its own.
 */
package com.welreno.router.consultant

import com.welreno.router.iRouter.BaseRouter

interface IConsultantRouter : BaseRouter
